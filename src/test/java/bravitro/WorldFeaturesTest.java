/*
 * Checks several mod features inside the shared game host. Time is driven with Game.HOST.tick and
 * ticks and commands are given with Game.type; results are read from the host's particle counters,
 * captured output, renderers and block entities. Because all tests share one world, each works at
 * its own coordinates so that blocks and entities from one test do not reach another. Only the
 * badge test runs without the world.
 */
package bravitro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import bravitro.olegsyp.bravitro.block.ModBlocks;
import bravitro.olegsyp.bravitro.entity.DogMobEntity;
import bravitro.olegsyp.bravitro.entity.MeteorEntity;
import bravitro.olegsyp.bravitro.entity.ModEntities;
import bravitro.olegsyp.bravitro.item.BravitroBadgeItem;
import bravitro.olegsyp.bravitro.item.ModItems;
import net.fabricmc.fabric.api.object.builder.v1.client.model.FabricModelPredicateProviderRegistry;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4587;
import net.minecraft.class_897;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** The zero compass, the hot alloy, the dog mob, the meteor renderer and the badge, in the host. */
class WorldFeaturesTest {
    private static final class_3218 WORLD = Game.HOST.server.method_30002();

    private static float needle() {
        class_1799 held = Game.HOST.client.field_1724.method_5998(class_1268.field_5808);
        // Reads the compass's angle predicate for the stack returned by method_5998; the tests
        // call it every tick so the needle can settle before a value is asserted.
        return FabricModelPredicateProviderRegistry.of(ModItems.ZERO_COMPASS).get(new class_2960("bravitro", "angle"))
                .call(held, Game.HOST.client.field_1687, Game.HOST.client.field_1724, 0);
    }

    @Test
    void zeroCompassWarnsNearOriginAndItsNeedleTurnsTheShortWay() {
        Game.type("/give Player bravitro:zero_compass", "/tp Player 10 -60 10");
        WORLD.particleCounts.clear();
        // At (10, 10) the player is near the origin, so an action-bar message and the soul-fire
        // telegraph particles appear within four ticks.
        assertTrue(Game.capture(() -> Game.HOST.ticks(4)).contains("[Action bar]"));
        assertTrue(WORLD.particleCounts.get("minecraft:soul_fire_flame") > 0, "telegraph rings");
        Game.type("/tp Player 100 -60 100 180 0");
        assertFalse(Game.capture(() -> Game.HOST.ticks(4)).contains("[Action bar]"));
        for (int i = 0; i < 30; i++) { Game.HOST.tick(); needle(); }
        assertEquals(0.875f, needle(), 1e-3f);
        Game.type("/tp Player 100 -60 100 90 0");
        float first = needle();
        // Turning to yaw 90 moves the target to 0.125; going up from 0.875 through 1.0 is a
        // quarter turn, while going down through 0.5 is three quarters, so the first value must be
        // above 0.95 or already wrapped below 0.1.
        assertTrue(first < 0.1f || first > 0.95f, "passes 1.0 towards 0.125, not back through 0.5: " + first);
        for (int i = 0; i < 30; i++) { Game.HOST.tick(); needle(); }
        assertEquals(0.125f, needle(), 1e-3f);
        Game.type("/give Player minecraft:stick");
    }

    @Test
    void hotAlloyCoolsAfter2400WetTicksResumingFromItsSavedCount() {
        Game.type("/setblock 40 -60 40 bravitro:infernal_alloy_hot", "/setblock 41 -60 40 minecraft:water",
                "/setblock 60 -60 40 bravitro:infernal_alloy_hot");
        Game.HOST.client.field_1687.particleCounts.clear();
        Game.HOST.ticks(998);
        assertTrue(Game.HOST.client.field_1687.particleCounts.get("minecraft:cloud") > 0, "steam on the client");
        class_2487 saved = WORLD.method_8321(new class_2338(40, -60, 40)).method_38244();
        // The wet-tick count is saved under WetTicks, and 998 host ticks bring it to 1000 here.
        assertEquals(1000, saved.method_10550("WetTicks"));
        class_2586 dry = WORLD.method_8321(new class_2338(60, -60, 40));
        dry.method_11014(saved);
        Game.type("/setblock 60 -60 41 minecraft:water");
        // Resuming from 1000, the block needs about 1400 more wet ticks to reach 2400: it is still
        // hot after 1397 and cooled two ticks later, whereas a count restarting at zero would
        // still be hot.
        Game.HOST.ticks(1397);
        assertEquals("bravitro:infernal_alloy_hot", WORLD.method_8320(new class_2338(60, -60, 40)).toString());
        Game.HOST.ticks(2);
        assertEquals("bravitro:infernal_alloy_cooled", WORLD.method_8320(new class_2338(60, -60, 40)).toString());
        // A fresh hot block with no water beside it stays hot even over 2500 ticks.
        Game.type("/setblock 41 -60 40 minecraft:air", "/setblock 60 -60 40 bravitro:infernal_alloy_hot", "/setblock 60 -60 41 minecraft:air");
        Game.HOST.ticks(2500);
        assertEquals("bravitro:infernal_alloy_hot", WORLD.method_8320(new class_2338(60, -60, 40)).toString(), "dry: stays hot");
        // The first block, wet from the start for about 2400 ticks, has cooled and stays cooled
        // after its water is gone.
        assertEquals(ModBlocks.INFERNAL_ALLOY_COOLED, WORLD.method_8320(new class_2338(40, -60, 40)).method_26204());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void dogMobCrouchWalksWhileMovingCrouchesWhileSittingAndBreeds() {
        Game.type("/summon bravitro:dog_mob 80 -60 80");
        // reduce keeps the last dog_mob the stream yields, in case other dogs remain in the shared
        // world.
        DogMobEntity dog = (DogMobEntity) WORLD.entities().stream().filter(e -> e instanceof DogMobEntity).reduce((a, b) -> b).get();
        GeoEntityRenderer renderer = (GeoEntityRenderer) Game.HOST.renderer(dog);
        dog.method_24346(true);
        Game.HOST.tick();
        assertEquals("crouch", renderer.playingAnimation(dog));
        dog.method_24346(false);
        while (dog.field_6012 % 100 != 50) Game.HOST.tick();
        assertNull(renderer.playingAnimation(dog), "standing: nothing plays");
        while (dog.field_6012 % 100 != 10) Game.HOST.tick();
        assertEquals("crouchwalk", renderer.playingAnimation(dog), "walking on its own");
        assertTrue(dog.method_5613(WORLD, dog) != null, "createChild gives a child");
        assertEquals(0.5f, renderer.shadowRadius());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void meteorRendererDrawsDefaultShellThenOneSizedFromItsSchematic() throws Exception {
        // 9 × 9 × 9 gives the 729 entries, one per block position, indexing the two-name palette.
        Schematics.write("big", 9, 9, 9, new String[]{"minecraft:air", "minecraft:stone"}, new int[729]);
        MeteorEntity meteor = MeteorEntity.launch(WORLD, new class_2338(5000, -60, 0), "big", 0, 30);
        class_897 renderer = Game.HOST.renderer(meteor);
        renderer.method_3936(meteor, 0, 0, new class_4587(), null, 0);
        int first = Game.HOST.client.method_1541().drawn();
        int later = first;
        // The shell sized from the schematic appears on a later frame, so the meteor is drawn
        // again, with the counter reset, up to 100 times 20 ms until the drawn count changes.
        for (int i = 0; i < 100 && later == first; i++) {
            Thread.sleep(20);
            Game.HOST.client.method_1541().resetDrawn();
            renderer.method_3936(meteor, 0, 0, new class_4587(), null, 0);
            later = Game.HOST.client.method_1541().drawn();
        }
        meteor.method_31472();
        assertTrue(first > 0);
        assertNotEquals(first, later, "the schematic-sized shell replaced the default one");
    }

    @Test
    void badgeStackCarriesModelDataStyledNameAndLore() {
        class_1799 stack = BravitroBadgeItem.createStack(7, class_2561.method_43470("Hero"),
                List.of(class_2561.method_43470("one"), class_2561.method_43470("two")));
        class_2487 nbt = stack.method_7969();
        assertEquals(7, nbt.method_10550("CustomModelData"));
        String name = nbt.method_10562("display").method_10558("Name");
        assertTrue(name.contains("\"color\":\"gold\"") && name.contains("\"italic\":false") && name.contains("Hero"), name);
        // Type 8 is the NBT string tag, so this counts the two string lore lines.
        assertEquals(2, nbt.method_10562("display").method_10554("Lore", 8).size());
        assertTrue(nbt.method_10562("display").method_10554("Lore", 8).get(1).asString().contains("\"color\":\"gray\""));
        // With null lore, the display compound has no Lore key at all.
        assertFalse(BravitroBadgeItem.createStack(1, class_2561.method_43470("x"), null).method_7969().method_10562("display").method_10545("Lore"));
    }
}
