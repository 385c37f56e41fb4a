/*
 * Holds the cutscene settings, meaning text, font, phase durations, sky colours, star and particle
 * limits and frames of scene elements, and stores them with Gson. load and save use
 * bravitro_cutscene.json in the config directory, while named scenes under bravitro_scenes hold
 * only frame arrays. Every path that reads a whole Config, from disk or from a server string,
 * passes it through validate before returning it.
 */
package bravitro.olegsyp.bravitro.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public class Config {

    public String text = "NOITA";
    public String fontName = "Monospaced";

    /**
     * validate raises each duration to at least 1.
     */
    public int appearDuration = 140;
    public int displayDuration = 110;
    public int disappearDuration = 70;

    /**
     * Packed ints written in hex; validate leaves the colours, text and fontName unchecked.
     */
    public int colorSkyTop = 0x0000_040A;
    public int colorSkyBottom = 0x000A_0A2A;

    /**
     * After validate: starCount 0..600, particleSpacing 2..50, maxConnections 1..6,
     * maxConnectionDist 2..150.
     */
    public int starCount = 30;
    public int particleSpacing = 4;
    public int maxConnections = 3;
    public float maxConnectionDist = 48.0f;

    public List<Frame> frames = new ArrayList<>();

    public static class Frame {
        public List<SceneElement> elements = new ArrayList<>();
        public int refW = 0;
        public int refH = 0;
    }

    /**
     * Lacking a no-argument constructor, elements read by Gson are built without this constructor,
     * so fields absent from the JSON stay null or 0.
     */
    public static class SceneElement {
        public String  type;
        public String  content;
        public int     x;
        public int     y;
        public float   size;

        public SceneElement(String type, String content, int x, int y, float size) {
            this.type    = type;
            this.content = content;
            this.x       = x;
            this.y       = y;
            this.size    = size;
        }
    }

    // ── Хелпер: разобрать строку "x,y;x2,y2;..." в список [x,y] ─────────────

    /**
     * Парсит сериализованные точки формата "x,y;x2,y2;..." в список [x, y].
     * Пропускает некорректные записи.
     */
    public static List<int[]> parseDrawPoints(String content) {
        List<int[]> result = new ArrayList<>();
        if (content == null || content.isEmpty()) return result;
        // Example: "3,4; ;5;7,x;8 , 9" yields [3,4] and [8,9]. The blank token is skipped, "5" has
        // one part, "7,x" fails parsing, and "8 , 9" is trimmed. String.split drops trailing
        // empties, so "1,2," is also accepted as [1,2].
        for (String token : content.split(";")) {
            token = token.trim();
            if (token.isEmpty()) continue;
            String[] parts = token.split(",");
            if (parts.length != 2) continue;
            try {
                int px = Integer.parseInt(parts[0].trim());
                int py = Integer.parseInt(parts[1].trim());
                result.add(new int[]{px, py});
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }

    /**
     * Сериализует список [x, y] обратно в строку "x,y;x2,y2;..." для хранения.
     */
    public static String encodeDrawPoints(List<int[]> points) {
        // Inverse of parseDrawPoints: [[1,2],[3,4]] gives "1,2;3,4", and an empty list gives "".
        // Only the first two entries of each array are written.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < points.size(); i++) {
            int[] pt = points.get(i);
            if (i > 0) sb.append(';');
            sb.append(pt[0]).append(',').append(pt[1]);
        }
        return sb.toString();
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File FILE =
            FabricLoader.getInstance().getConfigDir().resolve("bravitro_cutscene.json").toFile();

    private static final File SCENES_DIR =
            FabricLoader.getInstance().getConfigDir().resolve("bravitro_scenes").toFile();

    /**
     * Creates the directory on demand whenever it is missing, so every scene method below can rely
     * on it.
     */
    public static File getScenesDir() {
        if (!SCENES_DIR.exists()) {
            SCENES_DIR.mkdirs();
        }
        return SCENES_DIR;
    }

    public String toJsonString() {
        return GSON.toJson(this);
    }

    /**
     * Unlike load, any exception or JSON null yields defaults without writing them to disk.
     */
    public static Config fromJsonString(String json) {
        try {
            Config loaded = GSON.fromJson(json, Config.class);
            if (loaded != null) {
                loaded.validate();
                return loaded;
            }
        } catch (Exception e) {
            System.err.println("Ошибка парсинга кат-сцены с сервера: " + e.getMessage());
        }
        return new Config();
    }

    private static String sanitizeSceneName(String name) {
        if (name == null) return "scene";
        // Every character outside letters, digits, underscore and hyphen becomes an underscore:
        // "My Scene/1" becomes "My_Scene_1". Distinct names can map to one file, such as "a b" and
        // "a/b".
        String safe = name.trim().replaceAll("[^a-zA-Z0-9_\\-]", "_");
        if (safe.isEmpty()) safe = "scene";
        return safe;
    }

    private static File sceneFile(String sceneName) {
        return new File(getScenesDir(), sanitizeSceneName(sceneName) + ".json");
    }

    public static List<String> listScenes() {
        List<String> names = new ArrayList<>();
        File dir = getScenesDir();
        File[] files = dir.listFiles((d, name) -> name.toLowerCase().endsWith(".json"));
        // listFiles returns null when the directory can't be read, which gives an empty list.
        if (files != null) {
            Arrays.sort(files, Comparator.comparing(File::getName));
            for (File f : files) {
                String n = f.getName();
                names.add(n.substring(0, n.length() - ".json".length()));
            }
        }
        return names;
    }

    public static List<Frame> loadScene(String sceneName) throws IOException {
        File file = sceneFile(sceneName);
        if (!file.exists())
            throw new FileNotFoundException("Файл сцены не найден: " + file.getName());
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            // Gson parse errors propagate to the caller; JSON null gives an empty, mutable list.
            Frame[] arr = GSON.fromJson(reader, Frame[].class);
            List<Frame> frames = new ArrayList<>();
            if (arr != null)
                frames.addAll(Arrays.asList(arr));
            return frames;
        }
    }

    public static void saveScene(String sceneName, List<Frame> frames) throws IOException {
        File file = sceneFile(sceneName);
        // Overwrites any scene already stored under the sanitized name.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            GSON.toJson(frames, writer);
        }
    }

    public static boolean deleteScene(String sceneName) {
        File file = sceneFile(sceneName);
        // False both when no such file exists and when deletion fails.
        return file.exists() && file.delete();
    }

    public static Config load() {
        if (FILE.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(FILE), "UTF-8")) {
                Config loaded = GSON.fromJson(reader, Config.class);
                if (loaded != null) {
                    loaded.validate();
                    return loaded;
                }
            } catch (IOException | JsonParseException e) {
                System.err.println("Failed to load config, using defaults: " + e.getMessage());
            }
        }
        // Reached when the file is missing, unreadable, malformed or holds JSON null. The defaults
        // are then written out, replacing that file.
        Config def = new Config();
        def.save();
        return def;
    }

    /**
     * Errors are printed rather than thrown, so callers cannot tell whether the write succeeded.
     */
    public void save() {
        try {
            File parent = FILE.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            try (Writer writer = new OutputStreamWriter(
                    new FileOutputStream(FILE), "UTF-8")) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            System.err.println("Failed to save config: " + e.getMessage());
        }
    }
    private void validate() {
        appearDuration    = Math.max(1, appearDuration);
        displayDuration   = Math.max(1, displayDuration);
        disappearDuration = Math.max(1, disappearDuration);
        // Clamping example: particleSpacing 1 becomes 2 and 80 becomes 50. Frames set to JSON null
        // are replaced by an empty list so later code can iterate them.
        starCount         = Math.max(0, Math.min(starCount, 600));
        particleSpacing   = Math.max(2, Math.min(particleSpacing, 50));
        maxConnections    = Math.max(1, Math.min(maxConnections, 6));
        maxConnectionDist = Math.max(2f, Math.min(maxConnectionDist, 150f));
        if (frames == null) {
            frames = new ArrayList<>();
        }
    }
}
