// Stand-in for Fabric Loader's FabricLoader: mods from every fabric.mod.json on the class path, entrypoints, game and config dirs.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, JsonObject> mods = new LinkedHashMap<>();
    private final Path gameDir = Paths.get(System.getProperty("host.gameDir", "run")).toAbsolutePath();

    private FabricLoader() {
        try {
            Enumeration<URL> files = ClassLoader.getSystemResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (InputStreamReader r = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    // A later file with the same id silently replaces the earlier one, whereas
                    // Fabric Loader refuses to start on duplicate mod ids.
                    mods.put(json.get("id").getAsString(), json);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read fabric.mod.json files", e);
        }
    }

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() { return gameDir; }

    public Path getConfigDir() { return gameDir.resolve("config"); }

    public Optional<ModContainer> getModContainer(String id) {
        JsonObject json = mods.get(id);
        if (json == null) return Optional.empty();
        String version = json.get("version").getAsString();
        ModContainer.Metadata meta = new ModContainer.Metadata() {
            @Override public String getId() { return id; }
            @Override public Version getVersion() { return () -> version; }
        };
        return Optional.of(() -> meta);
    }

    /** The entrypoints of that key of every mod, created with their no-argument constructors. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (JsonObject json : mods.values()) {
            JsonObject entrypoints = json.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement e : entrypoints.getAsJsonArray(key)) {
                // An object entry's adapter is ignored and its value must be a class name, whereas
                // Fabric Loader also accepts static field and method references.
                String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                try {
                    found.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Could not create entrypoint " + name, ex);
                }
            }
        }
        return Collections.unmodifiableList(found);
    }
}
