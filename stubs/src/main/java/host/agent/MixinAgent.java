// Stand-in for Fabric Loader's mixin bootstrap: a -javaagent applying fabric.mod.json's mixin configs with the real Mixin, written for this project.
package host.agent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final List<String> SKIPPED = new ArrayList<>(Arrays.asList(
            "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/",
            "com/google/", "org/slf4j/", "org/lwjgl/", "org/joml/", "host/agent/"));

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) {
        try {
            MixinBootstrap.init();
            List<String> configs = readConfigNames();
            for (String config : configs) {
                Mixins.addConfiguration(config);
            }
            // The side is fixed to CLIENT, whereas Fabric Loader sets it from the environment type
            // it was launched with.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            for (Config config : Mixins.getConfigs()) {
                makeStrict(config);
                String pkg = config.getConfig().getMixinPackage();
                if (pkg != null && !pkg.isEmpty()) {
                    SKIPPED.add(pkg.replace('.', '/'));
                }
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (Throwable t) {
            fail("Mixin agent: setting up Mixin failed", t);
        }
        IMixinTransformer transformer = AgentMixinService.factory().createTransformer();
        // Mixins are applied by a JVM class file transformer to classes from any non-bootstrap
        // loader whose name matches no SKIPPED prefix; Fabric Loader instead applies them inside
        // its own class loader.
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null || skipped(className)) {
                    return null;
                }
                String name = className.replace('/', '.');
                try {
                    byte[] result = transformer.transformClassBytes(name, name, bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    fail("Mixin agent: applying mixins to " + name + " failed", t);
                    return null;
                }
            }
        });
    }

    private static boolean skipped(String className) {
        for (String prefix : SKIPPED) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    // The config names of every fabric.mod.json on the class path ("mixins": names or {config, environment}).
    private static List<String> readConfigNames() throws Exception {
        List<String> names = new ArrayList<>();
        Enumeration<URL> mods = ClassLoader.getSystemResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            JsonObject mod = readJson(mods.nextElement().openStream());
            if (!mod.has("mixins")) {
                continue;
            }
            for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                if (entry.isJsonPrimitive()) {
                    names.add(entry.getAsString());
                    continue;
                }
                JsonObject obj = entry.getAsJsonObject();
                String env = obj.has("environment") ? obj.get("environment").getAsString() : "*";
                if (env.equals("*") || env.equals("client")) {
                    names.add(obj.get("config").getAsString());
                }
            }
        }
        return names;
    }

    // A config that does not say otherwise is made required (apply errors are thrown, not
    // logged) and gets injectors.defaultRequire 1 (an injector that finds no target fails).
    private static void makeStrict(Config config) throws Exception {
        InputStream in = ClassLoader.getSystemResourceAsStream(config.getName());
        JsonObject json = in == null ? new JsonObject() : readJson(in);
        Object mixinConfig = config.getConfig();
        if (!json.has("required")) {
            setField(mixinConfig, "required", true);
        }
        JsonObject injectors = json.has("injectors") ? json.getAsJsonObject("injectors") : new JsonObject();
        if (!injectors.has("defaultRequire")) {
            Field options = mixinConfig.getClass().getDeclaredField("injectorOptions");
            options.setAccessible(true);
            setField(options.get(mixinConfig), "defaultRequireValue", 1);
        }
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static JsonObject readJson(InputStream in) throws Exception {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static void fail(String message, Throwable t) {
        System.err.println(message);
        t.printStackTrace(System.err);
        System.err.flush();
        Runtime.getRuntime().halt(70);
    }
}
