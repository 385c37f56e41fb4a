/*
 * Tests the cutscene features by typing commands into the shared game host and then reading the
 * open screen's private state through reflection. Each test starts with no screen and an empty
 * element list. The editor tests build frames with /cutscene elements, save or load them as scene
 * files, and play them. The rest cover the JSON config fallback, its value clamps and the
 * draw-point parser.
 */
package bravitro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import bravitro.client.WScreen;
import bravitro.olegsyp.bravitro.config.Config;
import net.fabricmc.loader.api.FabricLoader;

/** The cutscene commands, the scene editor and the constellation screen. */
class CutsceneTest {
    @BeforeEach
    void closeScreen() {
        Game.HOST.client.method_1507(null);
        Game.type("/cutscene elements clear");
    }

    /**
     * Always looks the field up on WScreen.class, so o must be a WScreen; a reflection failure
     * becomes an AssertionError and fails the test.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = WScreen.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The open constellation screen's frames (and it has built particles for the current one). */
    private static List<Config.Frame> shownFrames() {
        assertTrue(Game.HOST.client.field_1755 instanceof WScreen, "WScreen is open");
        assertTrue((int) field(Game.HOST.client.field_1755, "totalParticles") > 0, "particles built");
        return ((Config) field(Game.HOST.client.field_1755, "config")).frames;
    }

    @Test
    void configCutscenePlaysFallbackTextWritesDefaultsAndClosesItself() throws Exception {
        // The file holds malformed JSON, so the command must fall back to the default text in a
        // single frame and still leave a file in place.
        Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("bravitro_cutscene.json"), "{\"text\": \"HI\", broken");
        Game.type("/cutscene");
        List<Config.Frame> frames = shownFrames();
        assertEquals(1, frames.size());
        assertEquals(Config.load().text, frames.get(0).elements.get(0).content);
        assertTrue(new File(FabricLoader.getInstance().getConfigDir().toFile(), "bravitro_cutscene.json").isFile());
        // Waits 337 ticks in all and expects the screen to have closed on its own by then.
        Game.HOST.ticks(140 + 110 + 70 + 2 + 15);
        assertNull(Game.HOST.client.field_1755, "faded and closed after its last frame");
    }

    @Test
    void editorAddsEveryElementKindAndPlaysTheFrames() {
        // Frame numbers in the commands start at 1, so frames 1, 2 and 3 become list indices 0 to
        // 2. Frame 2's draw and texture elements keep the order they were added in.
        String out = Game.type("/cutscene elements add 1 text 40 40 30 HELLO WORLD",
                "/cutscene elements add 2 draw 3 10,10;100,60;200,20",
                "/cutscene elements add 2 texture 10 10 4 \"bravitro:textures/entity/meteor_glow.png\"",
                "/cutscene elements add 3 item 50 50 3 diamond",
                "/cutscene elements play");
        assertFalse(out.contains("[Error]"), out);
        List<Config.Frame> frames = shownFrames();
        assertEquals(3, frames.size());
        assertEquals("HELLO WORLD", frames.get(0).elements.get(0).content);
        assertEquals("10,10;100,60;200,20", frames.get(1).elements.get(0).content);
        assertEquals("TEXTURE", frames.get(1).elements.get(1).type);
        // After the first 320 ticks the screen has moved from frame index 0 to 1; after 320 more
        // it is still open and still has particles.
        Game.HOST.ticks(320);
        assertEquals(1, field(Game.HOST.client.field_1755, "currentFrameIndex"));
        assertTrue((int) field(Game.HOST.client.field_1755, "totalParticles") > 100, "line and texture particles");
        Game.HOST.ticks(320);
        assertTrue((int) field(Game.HOST.client.field_1755, "totalParticles") > 0, "the GL-drawn item left particles");
    }

    @Test
    void editorErrorsOnEmptyListBadPointsAndMissingScenes() {
        // Each command must report an error: nothing to play, points that are not numbers, saving
        // an empty list, and running a scene that was never saved. None of them may open a screen.
        assertTrue(Game.type("/cutscene elements play").contains("[Error]"));
        assertTrue(Game.type("/cutscene elements add 1 draw 2 a;b").contains("[Error]"));
        assertTrue(Game.type("/cutscene elements save empty").contains("[Error]"));
        assertTrue(Game.type("/cutscene run nothing").contains("[Error]"));
        assertNull(Game.HOST.client.field_1755);
    }

    @Test
    void scenesSaveListLoadRunAndDelete() {
        Game.type("/cutscene elements add 1 text 0 0 20 SAVED", "/cutscene elements save \"my scene/1\"", "/cutscene elements clear");
        // "my scene/1" is saved as my_scene_1.json, with the space and the slash each becoming an
        // underscore.
        assertTrue(new File(Config.getScenesDir(), "my_scene_1.json").isFile(), "name sanitised");
        assertTrue(Game.type("/cutscene elements list").contains("my_scene_1"));
        Game.type("/cutscene elements load my_scene_1", "/cutscene elements play");
        assertEquals("SAVED", shownFrames().get(0).elements.get(0).content);
        Game.HOST.client.method_1507(null);
        Game.type("/cutscene run my_scene_1");
        assertEquals("SAVED", shownFrames().get(0).elements.get(0).content);
        assertFalse(Game.type("/cutscene elements delete my_scene_1").contains("[Error]"));
        assertTrue(Game.type("/cutscene elements delete my_scene_1").contains("[Error]"));
    }

    @Test
    void playcutsceneSendsTheSceneToPlayersClients() {
        Game.type("/cutscene elements add 1 text 5 5 25 SERVER", "/cutscene elements save served");
        Game.type("/playcutscene Player served");
        assertEquals("SERVER", shownFrames().get(0).elements.get(0).content);
        String all = Game.type("/playcutscene all served");
        // With two players in the game, sending to all reports a count of (2) and names Steve.
        assertTrue(all.contains("(2)") && all.contains("to Steve"), all);
        assertTrue(Game.type("/playcutscene Player nothing").contains("[Error]"));
    }

    @Test
    void configRulesClampFallBackAndParsePoints() {
        // Out-of-range values are clamped: starCount 1000 drops to 600, particleSpacing 1 rises to
        // 2, appearDuration 0 rises to 1, and null frames become an empty list.
        Config c = Config.fromJsonString("{\"starCount\": 1000, \"particleSpacing\": 1, \"appearDuration\": 0, \"frames\": null}");
        assertEquals(600, c.starCount);
        assertEquals(2, c.particleSpacing);
        assertEquals(1, c.appearDuration);
        assertTrue(c.frames.isEmpty());
        assertEquals(new Config().text, Config.fromJsonString("not json {").text);
        // From "3,4; 5,6;;7;a,1" only 3,4 and 5,6 survive. The space is trimmed, and the empty
        // entry, the lone 7 and the non-numeric pair are dropped.
        List<int[]> points = Config.parseDrawPoints("3,4; 5,6;;7;a,1");
        assertEquals("3,4;5,6", Config.encodeDrawPoints(points));
    }
}
