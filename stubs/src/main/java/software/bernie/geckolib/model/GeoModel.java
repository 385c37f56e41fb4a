// Stand-in for GeckoLib 4's GeoModel (software.bernie.geckolib.model), written for this project.
package software.bernie.geckolib.model;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.class_2960;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Logger LOGGER = LoggerFactory.getLogger("GeckoLib");
    /** Animation names per animation file, each file read once. */
    private static final Map<class_2960, Set<String>> ANIMATION_NAMES = new ConcurrentHashMap<>();

    public abstract class_2960 getModelResource(T animatable);

    public abstract class_2960 getTextureResource(T animatable);

    public abstract class_2960 getAnimationResource(T animatable);

    /** The keys of the "animations" object in the animation file (empty if there is no such file). */
    public Set<String> getAnimationNames(T animatable) {
        return ANIMATION_NAMES.computeIfAbsent(getAnimationResource(animatable), this::readAnimationNames);
    }

    /**
     * Reads the file from the class path on first request and caches its names for good, whereas
     * GeckoLib 4 loads animation files into its own cache through resource reloads.
     */
    private Set<String> readAnimationNames(class_2960 id) {
        String path = "assets/" + id.method_12836() + "/" + id.method_12832();
        ClassLoader loader = getClass().getClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) {
                LOGGER.warn("Animation file {} not found; no animation of it can play", path);
                return Set.of();
            }
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject animations = root.getAsJsonObject("animations");
            return animations == null ? Set.of() : Set.copyOf(animations.keySet());
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read animation file " + path, e);
        }
    }
}
