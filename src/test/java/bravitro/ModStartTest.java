/*
 * Checks that starting the host ran the mod's entrypoint. Each item, block, block entity type and
 * entity type is looked up by its bravitro id in the game registries and must be the very object
 * the mod's holder classes expose. The mod's commands must also be on the server and client
 * dispatchers.
 */
package bravitro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import bravitro.olegsyp.bravitro.Bravitro;
import bravitro.olegsyp.bravitro.block.InfernalAlloyHotBlock;
import bravitro.olegsyp.bravitro.block.ModBlockEntities;
import bravitro.olegsyp.bravitro.block.ModBlocks;
import bravitro.olegsyp.bravitro.entity.ModEntities;
import bravitro.olegsyp.bravitro.item.ModItems;
import net.minecraft.class_1747;
import net.minecraft.class_2960;
import net.minecraft.class_5132;
import net.minecraft.class_7923;

/** The main entrypoint registers the mod's content when the host starts it. */
class ModStartTest {
    private static class_2960 id(String path) { return new class_2960("bravitro", path); }

    @Test
    void entrypointRegistersItemsBlocksEntitiesAndCommands() {
        // Touching HOST runs Game's static start, so the host and the mod are up before the
        // registry lookups.
        Game.HOST.getClass();
        assertSame(Bravitro.BADGE_ITEM, class_7923.field_41178.method_10223(id("badge")));
        assertSame(ModItems.INFERNAL_ALLOY_CHUNK, class_7923.field_41178.method_10223(id("infernal_alloy_chunk")));
        assertSame(ModItems.ZERO_COMPASS, class_7923.field_41178.method_10223(id("zero_compass")));
        assertSame(ModItems.METEORITE_ARROW, class_7923.field_41178.method_10223(id("meteorite_arrow")));
        assertTrue(class_7923.field_41175.method_10223(id("infernal_alloy_hot")) instanceof InfernalAlloyHotBlock);
        assertSame(ModBlocks.INFERNAL_ALLOY_COOLED, class_7923.field_41175.method_10223(id("infernal_alloy_cooled")));
        // The item registered as infernal_alloy_hot must be a class_1747 whose method_7711 gives
        // the hot block.
        assertSame(ModBlocks.INFERNAL_ALLOY_HOT, ((class_1747) class_7923.field_41178.method_10223(id("infernal_alloy_hot"))).method_7711());
        assertSame(ModBlockEntities.INFERNAL_ALLOY_HOT_ENTITY, class_7923.field_41181.method_10223(id("infernal_alloy_hot")));
        assertSame(ModEntities.DOG_MOB, class_7923.field_41177.method_10223(id("dog_mob")));
        assertSame(ModEntities.METEOR, class_7923.field_41177.method_10223(id("meteor")));
        // DOG_MOB's attributes must give a max health of 8.
        assertEquals(8.0, class_5132.maxHealthOf(ModEntities.DOG_MOB));
        for (String command : new String[]{"playcutscene", "meteor", "portals"})
            assertTrue(Game.HOST.server.method_3734().method_9235().getRoot().getChild(command) != null, command);
        // cutscene is registered on the client's command tree, not the server's.
        assertTrue(Game.HOST.clientCommands.getRoot().getChild("cutscene") != null);
    }
}
