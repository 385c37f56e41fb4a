/*
 * Switches the nether and end portals with /portals and checks both ModConfig's flags and what
 * happens when Player stands in a portal block. stepInto puts a portal at x 3 at Player's current
 * height and then reports Player's dimension. Each test leaves the flags switched back on.
 */
package bravitro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import bravitro.olegsyp.bravitro.config.ModConfig;
import net.fabricmc.loader.api.FabricLoader;

/** The /portals command switches the portals, and the mixins cancel a disabled portal's teleport. */
class PortalsTest {
    /** Steps Player into a portal block of that id where Player stands; answers the dimension after a few ticks. */
    private static String stepInto(String portal) {
        // Zeroed so that each step starts with no cooldown carried over from the last trip.
        Game.HOST.player.portalCooldown = 0;
        // Each typed line ticks once, so the second teleport gives Player one more tick inside the
        // portal.
        Game.type("/setblock 3 ~ 0 " + portal, "/tp Player 3 ~ 0", "/tp Player 3 ~ 0");
        return Game.HOST.player.method_37908().dimension();
    }

    @Test
    void disabledPortalKeepsPlayerAndEnabledOneTeleports() {
        for (String portal : new String[]{"nether", "end"}) {
            Game.type("/portals " + portal + " false");
            assertFalse(portal.equals("nether") ? ModConfig.isNetherEnabled() : ModConfig.isEndEnabled());
            String before = Game.HOST.player.method_37908().dimension();
            assertEquals(before, stepInto("minecraft:" + portal + "_portal"));
            Game.type("/tp Player 0 ~ 0", "/portals " + portal + " true");
            assertNotEquals(before, stepInto("minecraft:" + portal + "_portal"));
            // A second step, now made in the other dimension, must bring Player back.
            assertEquals(before, stepInto("minecraft:" + portal + "_portal"), "and back");
            Game.type("/setblock 3 ~ 0 minecraft:air", "/tp Player 0 ~ 0");
        }
    }

    @Test
    void statusReportsWithoutChangingAndFlagsSurviveARestart() throws Exception {
        Game.type("/portals nether true", "/portals end false");
        Path file = FabricLoader.getInstance().getConfigDir().resolve("bravitro.json");
        String saved = Files.readString(file);
        String status = Game.type("/portals");
        assertFalse(status.isBlank());
        // Reporting the status must leave the saved file exactly as it was.
        assertEquals(saved, Files.readString(file));
        // Reloading from disk must give back nether on and end off.
        ModConfig.loadConfig();
        assertTrue(ModConfig.isNetherEnabled());
        assertFalse(ModConfig.isEndEnabled());
        // Switched back on so that later tests start with both portals enabled.
        Game.type("/portals end true");
    }

    @Test
    void notABoolIsASyntaxErrorAndChangesNothing() {
        boolean before = ModConfig.isNetherEnabled();
        assertTrue(Game.type("/portals nether maybe").contains("Invalid bool"));
        assertEquals(before, ModConfig.isNetherEnabled());
    }
}
