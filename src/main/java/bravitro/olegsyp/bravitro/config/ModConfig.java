/*
 * Keeps three boolean switches in one static ModConfig instance, which Gson reads from and writes
 * to a pretty-printed JSON file in the loader's config directory. loadConfig replaces that
 * instance from disk, or resets it to defaults and writes them out. Each setter changes the shared
 * instance and rewrites the whole file. The getters read whatever instance is current, so before
 * loadConfig they give the field defaults.
 */
package bravitro.olegsyp.bravitro.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The mod's switches, kept as config/bravitro.json. Every switch is on by default, and each setter
 * saves the file at once.
 */
public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File FILE = FabricLoader.getInstance().getConfigDir().resolve("bravitro.json").toFile();

    /**
     * Starts with defaults, so the getters work even if loadConfig is never called.
     */
    private static ModConfig instance = new ModConfig();

    private boolean netherEnabled = true;
    private boolean endEnabled = true;
    private boolean autoUpdateEnabled = true;

    /** Reads the file; a missing or unreadable one gives the defaults, which are then written. */
    public static void loadConfig() {
        if (FILE.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(FILE), "UTF-8")) {
                // Gson fills a new ModConfig whose initialisers have already set every switch to
                // true, so a key missing from the file stays on.
                ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
                // An empty file gives null here, which falls through to the defaults.
                if (loaded != null) {
                    instance = loaded;
                    return;
                }
            } catch (Exception e) {
                // A malformed file ends up here and is then overwritten with defaults below.
                System.err.println("Failed to load bravitro config, using defaults: " + e.getMessage());
            }
        }
        instance = new ModConfig();
        save();
    }

    private static void save() {
        File parent = FILE.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(FILE), "UTF-8")) {
            GSON.toJson(instance, writer);
        } catch (IOException e) {
            System.err.println("Failed to save bravitro config: " + e.getMessage());
        }
    }

    public static boolean isNetherEnabled() { return instance.netherEnabled; }

    public static void setNetherEnabled(boolean enabled) {
        instance.netherEnabled = enabled;
        save();
    }

    public static boolean isEndEnabled() { return instance.endEnabled; }

    public static void setEndEnabled(boolean enabled) {
        instance.endEnabled = enabled;
        save();
    }

    public static boolean isAutoUpdateEnabled() { return instance.autoUpdateEnabled; }
}
