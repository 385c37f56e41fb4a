/*
 * Checks the pieces behind the meteor commands directly in the host's overworld. These are reading
 * a .litematic written by Schematics, saving and reloading a meteor mid-flight, a delayed launch,
 * debris given to ExplosiveDebrisTracker, and the static CameraShake state. CameraShake state is
 * shared across the whole run, so the camera test first drains any shake left over.
 */
package bravitro;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import bravitro.client.CameraShake;
import bravitro.olegsyp.bravitro.entity.ExplosiveDebrisTracker;
import bravitro.olegsyp.bravitro.entity.MeteorEntity;
import bravitro.olegsyp.bravitro.entity.ModEntities;
import bravitro.olegsyp.bravitro.utils.LitematicaSchematicReader;
import net.minecraft.class_1299;
import net.minecraft.class_1493;
import net.minecraft.class_1540;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;

/** The rules the meteor commands rest on: the .litematic reader, meteor NBT, debris blasts, camera shake. */
class MeteorRulesTest {
    private static final class_3218 WORLD = Game.HOST.server.method_30002();

    @Test
    void readerUnpacksIndicesAcrossLongsWithPropertiesAndSkipsAir() throws IOException {
        Schematics.rock("reader");
        LitematicaSchematicReader.Schematic s = LitematicaSchematicReader.load("reader");
        // Schematics writes the y size as -3, and the reader must still give a height of 3.
        assertEquals(3, s.height, "negative size read by magnitude");
        // Cell i uses palette entry i % 5, so cells 0, 5, 10, 15, 20 and 25 are air.
        assertEquals(27 - 6, s.blocks.size(), "the six air cells are skipped");
        // Index 21 starts at bit 63: y = 2, z = 1, x = 0 holds palette entry 21 % 5 = 1.
        assertEquals("minecraft:basalt[axis=x]", s.blocks.get(new class_2338(0, 2, 1)).toString());
        // Cell (1, 2, 1) is index 2 * 9 + 1 * 3 + 1 = 22, and 22 % 5 = 2 gives magma.
        assertEquals("minecraft:magma_block", s.blocks.get(new class_2338(1, 2, 1)).toString());
        assertThrows(IOException.class, () -> LitematicaSchematicReader.load("absent"));
    }

    @Test
    void savedMeteorResumesItsFlightAndAnImpactedOneLeavesWithoutASecondImpact() {
        class_2338 target = new class_2338(3000, -60, 0);
        MeteorEntity meteor = MeteorEntity.launch(WORLD, target, "", 0, 2);
        Game.HOST.ticks(10);
        // The meteor is saved after 10 ticks. The copy read from that data must report the same
        // flight progress, then land within 32 more ticks and open the ground two blocks under the
        // target.
        class_2487 nbt = meteor.method_5647(new class_2487());
        meteor.method_31472();
        MeteorEntity resumed = ModEntities.METEOR.method_5883(WORLD);
        resumed.method_5651(nbt);
        WORLD.method_8649(resumed);
        assertEquals(meteor.getFlightProgress(), resumed.getFlightProgress());
        Game.HOST.ticks(32);
        assertTrue(resumed.method_31481(), "landed on time");
        assertTrue(WORLD.method_8320(new class_2338(3000, -62, 0)).method_26215(), "and made its crater");

        // The same data marked Impacted and placed at x 3100 must leave within 2 ticks, with the
        // grass at y -61 untouched.
        nbt.method_10556("Impacted", true);
        MeteorEntity impacted = ModEntities.METEOR.method_5883(WORLD);
        impacted.method_5651(nbt);
        impacted.method_5808(3100.5, -60, 0.5, 0, 0);
        WORLD.method_8649(impacted);
        Game.HOST.ticks(2);
        assertTrue(impacted.method_31481());
        assertEquals("minecraft:grass_block", WORLD.method_8320(new class_2338(3100, -61, 0)).toString());
    }

    @Test
    void delayedMeteorKeepsItsCorridorLoadedAndOnlyTheServerEndsItsFlight() {
        MeteorEntity meteor = MeteorEntity.launch(WORLD, new class_2338(4000, -60, 0), "", 60, 1);
        Game.HOST.ticks(55);
        // After 55 of the 60 delay ticks, the world must still hold at least 25 ticketed chunks.
        assertTrue(WORLD.method_14178().ticketedChunks() >= 25, "tickets renewed while waiting");
        Game.HOST.ticks(30);
        assertTrue(meteor.method_31481(), "landed after its delay");

        // This copy lives in the client's world and is ticked directly 15 times; it must not
        // remove itself.
        MeteorEntity clientCopy = ModEntities.METEOR.method_5883(Game.HOST.client.field_1687);
        clientCopy.method_5808(4100.5, -50, 0.5, 0, 0);
        for (int i = 0; i < 15; i++) clientCopy.method_5773();
        assertFalse(clientCopy.method_31481(), "a client's copy waits for the server to remove it");
    }

    @Test
    void trackedDebrisExplodesWhereItLandsHurtingNearby() {
        class_1493 wolf = class_1299.field_6055.method_5883(WORLD);
        wolf.method_5808(3200.5, -60, 0.5, 0, 0);
        WORLD.method_8649(wolf);
        // The debris starts three blocks above the wolf, with a velocity of (0, -0.2, 0).
        class_1540 debris = class_1540.method_40005(WORLD, new class_2338(3201, -57, 0), class_2246.field_10540.method_9564());
        ExplosiveDebrisTracker.track(debris, new class_243(0, -0.2, 0));
        // Cleared so that the count below sees only this blast's explosion sound.
        WORLD.soundCounts.clear();
        Game.HOST.ticks(20);
        assertTrue(debris.method_31481());
        assertTrue(wolf.method_6032() < 8.0f, "health " + wolf.method_6032());
        assertEquals(1, WORLD.soundCounts.get("minecraft:entity.generic.explode"));
        assertTrue(WORLD.method_8320(new class_2338(3201, -60, 0)).method_26215(), "exploded instead of setting its block");
    }

    @Test
    void cameraShakeFadesInterpolatesAndKeepsTheLongerShake() {
        while (CameraShake.getInterpolatedOffset(1f)[0] != 0 || CameraShake.getInterpolatedOffset(0f)[0] != 0) CameraShake.tick();
        CameraShake.start(10f, 20);
        CameraShake.tick();
        float[] full = CameraShake.getInterpolatedOffset(1f), half = CameraShake.getInterpolatedOffset(0.5f);
        assertTrue(Math.abs(full[0]) <= 5f && Math.abs(full[1]) <= 3f);
        // The previous offset is zero after draining, so partial tick 0.5 gives exactly half of
        // the full offset.
        assertArrayEquals(new float[]{full[0] / 2, full[1] / 2}, half, 1e-6f);
        // A shorter, weaker shake must not replace the 20-tick one or push the offset past the
        // first shake's bounds of 5 and 3.
        CameraShake.start(4f, 2);
        for (int i = 0; i < 18; i++) {
            CameraShake.tick();
            float[] now = CameraShake.getInterpolatedOffset(1f);
            assertTrue(Math.abs(now[0]) <= 5f && Math.abs(now[1]) <= 3f, "the shorter shake does not amplify the fade");
        }
        // After 19 ticks of the 20-tick shake, the previous offset still has both axes non-zero;
        // one more tick brings it to rest.
        assertEquals(2, countNonZero(), "still shaking after the shorter shake ended");
        CameraShake.tick();
        assertArrayEquals(new float[]{0f, 0f}, CameraShake.getInterpolatedOffset(1f));
    }

    /**
     * Counts the axes whose offset is non-zero at partial tick 0.
     */
    private static int countNonZero() {
        float[] prev = CameraShake.getInterpolatedOffset(0f);
        return (prev[0] != 0 ? 1 : 0) + (prev[1] != 0 ? 1 : 0);
    }
}
