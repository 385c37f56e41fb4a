/*
 * Gives the hot alloy block an InfernalAlloyHotBlockEntity. method_10123 creates one for each
 * placed block, and method_31645 hands the game that entity's tick method, chosen by the world.
 * method_9604 keeps the block drawn as a model.
 */
package bravitro.olegsyp.bravitro.block;

import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * The hot alloy block. Its block entity counts ticks next to water on the server and gives off
 * steam on the client.
 */
public class InfernalAlloyHotBlock extends class_2237 {

    public InfernalAlloyHotBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new InfernalAlloyHotBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // world.field_9236 picks the tick method: clientTick when it is true, serverTick when it
        // is false.
        return method_31618(type, ModBlockEntities.INFERNAL_ALLOY_HOT_ENTITY,
                world.field_9236 ? InfernalAlloyHotBlockEntity::clientTick : InfernalAlloyHotBlockEntity::serverTick);
    }

    /** BlockWithEntity draws nothing unless its render type is MODEL. */
    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }
}
