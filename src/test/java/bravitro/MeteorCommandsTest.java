/*
 * Runs the /meteor commands in the shared host and checks the world afterwards by counting block
 * states in boxes around the impact. landAfter types one command and ticks until no meteor entity
 * is left, then returns what was printed. The tests compare scans for craters, fire, schematic
 * blocks, the alloy core and pile sizes, each at its own x.
 */
package bravitro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import bravitro.client.CameraShake;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

/** The /meteor commands as a player types them, in the host. */
class MeteorCommandsTest {
    private static final class_3218 WORLD = Game.HOST.server.method_30002();

    @BeforeAll
    static void schematic() throws Exception {
        // Writes the 3x3x3 rock schematic once, before any test strikes with it.
        Schematics.rock("rock");
    }

    /** Block states in a box around a centre, counted by their state string. */
    static Map<String, Integer> scan(int cx, int cy, int cz, int r, int down, int up) {
        // Keys are full state strings with their properties, so basalt[axis=x] is told apart; the
        // TreeMap keeps them sorted in failure messages. The box holds (2r+1)^2 * (down+up+1)
        // cells.
        Map<String, Integer> counts = new TreeMap<>();
        for (int x = cx - r; x <= cx + r; x++)
            for (int y = cy - down; y <= cy + up; y++)
                for (int z = cz - r; z <= cz + r; z++)
                    counts.merge(WORLD.method_8320(new class_2338(x, y, z)).toString(), 1, Integer::sum);
        return counts;
    }

    /** Cells of a scan that are not air. */
    private static int solid(Map<String, Integer> counts) {
        return counts.values().stream().mapToInt(Integer::intValue).sum() - counts.getOrDefault("minecraft:air", 0);
    }

    private static boolean meteorFlying() {
        for (class_1297 e : WORLD.entities()) if (e.method_5864() == bravitro.olegsyp.bravitro.entity.ModEntities.METEOR) return true;
        return false;
    }

    private static String landAfter(String command, int maxTicks) {
        String out = Game.capture(() -> {
            Game.HOST.input(command);
            // Ticks at most maxTicks + 1 times while a meteor is still flying, then gives one
            // extra tick after the last check.
            for (int i = 0; i <= maxTicks && meteorFlying(); i++) Game.HOST.tick();
            Game.HOST.tick();
        });
        assertFalse(meteorFlying(), "the meteor landed");
        return out;
    }

    @Test
    void strikeOnPlayerCratersBurnsPlacesSchematicAndHurts() {
        Game.type("/tp Player 300 -60 0");
        String out = landAfter("/meteor strike Player rock", 200);
        Map<String, Integer> around = scan(300, -60, 0, 10, 12, 2);
        // With r = 10, one layer of the box has 21 * 21 = 441 cells, so fewer than 391 grass
        // blocks means at least 51 are gone.
        assertTrue(around.getOrDefault("minecraft:grass_block", 0) < 441 - 50, "crater: " + around);
        assertTrue(around.containsKey("minecraft:fire"), "fire");
        assertTrue(around.containsKey("minecraft:basalt[axis=x]"), "schematic block with its property");
        assertTrue(out.contains("Player died"), "40 damage at the centre kills the player");
        // The output must report 6.0, 40.0 and 1.0, the values used when the command gives none.
        assertTrue(out.contains("6.0") && out.contains("40.0") && out.contains("1.0"), "defaults reported: " + out);
    }

    @Test
    void strikeAtPositionUsesGivenRadiusMissingSchematicStillCratersAndImpactShakesAndFlashes() {
        Game.type("/tp Player 612 -60 0");
        String out = landAfter("/meteor strike at 600 -60 0 nothing 12 10 2.5 1", 60);
        assertTrue(out.contains("12.0") && out.contains("10.0") && out.contains("2.5"), out);
        // radius 12 carves round(12 * 1.7) = 20 blocks: the centre's column is open well below 10.
        assertTrue(WORLD.method_8320(new class_2338(600, -75, 0)).method_26215());
        Map<String, Integer> around = scan(600, -60, 0, 20, 3, 0);
        assertFalse(around.containsKey("minecraft:basalt[axis=x]"), "no schematic: " + around);
        // Over y -64 to -63 and 41 * 41 columns, both layers must be wholly bedrock and dirt, so
        // the 20-block carve leaves them untouched.
        assertEquals(Map.of("minecraft:bedrock", 41 * 41, "minecraft:dirt", 41 * 41), scan(600, -63, 0, 20, 1, 0), "the lowest layers stay");
        Game.HOST.frame(1f);
        float[] shake = CameraShake.getInterpolatedOffset(1f);
        assertTrue(shake[0] != 0 || shake[1] != 0, "impact packet started a shake");
        // Each camera value must equal the player's matching value plus that axis's shake offset,
        // within 1e-4.
        assertEquals(Game.HOST.player.method_36454() + shake[0], Game.HOST.client.camera.method_19330(), 1e-4f, "CameraMixin turned the camera");
        assertEquals(Game.HOST.player.method_36455() + shake[1], Game.HOST.client.camera.method_19329(), 1e-4f);
        int flash = Game.HOST.client.method_22683().frame().getRGB(400, 200);
        // The pixel at (400, 200) counts as orange when its red channel is above 0x40 and more
        // than twice its blue.
        assertTrue((flash >> 16 & 0xFF) > 0x40 && (flash >> 16 & 0xFF) > (flash & 0xFF) * 2, "orange HUD flash: " + Integer.toHexString(flash));
    }

    @Test
    void radiusOutsideItsBoundIsRefused() {
        String out = Game.type("/meteor strike Player rock 40");
        assertTrue(out.contains("must not be more than 32"), out);
        assertFalse(meteorFlying());
    }

    @Test
    void miniSetsSchematicOnGroundWithAlloyCoreAndNoCrater() {
        Game.type("/tp Player 900 -60 0");
        // The trailing true asks for the alloy core: the strike at z = 0 has it and the one at z =
        // 40 does not, as the loop below checks.
        landAfter("/meteor mini Player rock 1 true", 60);
        Game.type("/tp Player 0 -60 0");
        landAfter("/meteor mini at 900 -60 40 rock 1", 60);
        for (int z : new int[]{0, 40}) {
            // The box is 7 by 7 columns over y -61 to -57, so the ground layer holds 49 cells, and
            // at least 45 must still be grass.
            Map<String, Integer> around = scan(900, -60, z, 3, 1, 3);
            // Debris shed in flight may lift a block or two near the ground; a crater would take hundreds.
            assertTrue(around.get("minecraft:grass_block") >= 45, "no crater: " + around);
            assertTrue(around.containsKey("minecraft:magma_block") || around.containsKey("minecraft:obsidian"), around.toString());
            assertEquals(z == 0, around.containsKey("bravitro:infernal_alloy_hot"), "alloy core only when asked: " + around);
        }
    }

    @Test
    void rockPilesFollowTheirRadius() {
        Game.type("/tp Player 1200 -60 0");
        // Radius 4 with the core against radius 2 without. After 200 more ticks the bigger pile
        // must hold over three times as many non-air blocks.
        landAfter("/meteor mini rock Player 4 1 true", 60);
        landAfter("/meteor mini rock at 1200 -60 60 2 1", 60);
        Game.HOST.ticks(200);
        Map<String, Integer> big = scan(1200, -60, 0, 12, 0, 20), small = scan(1200, -60, 60, 12, 0, 20);
        int bigBlocks = solid(big), smallBlocks = solid(small);
        assertTrue(big.containsKey("bravitro:infernal_alloy_hot") && !small.containsKey("bravitro:infernal_alloy_hot"));
        assertTrue(smallBlocks > 0 && bigBlocks > smallBlocks * 3, bigBlocks + " vs " + smallBlocks);
    }
}
