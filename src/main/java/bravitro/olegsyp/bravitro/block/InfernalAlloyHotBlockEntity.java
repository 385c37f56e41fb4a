/*
 * Block entity that cools a hot alloy block when water touches it. The server tick counts ticks in
 * which any of the six neighbours holds a fluid matching the tested tag and, on reaching 2400,
 * replaces the block with the cooled block's default state. The client tick only spawns particles
 * under the same condition. The count is written under WetTicks so progress survives saving and
 * reloading.
 */
package bravitro.olegsyp.bravitro.block;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3486;
import net.minecraft.class_3610;
import net.minecraft.class_5819;

public class InfernalAlloyHotBlockEntity extends class_2586 {
    /**
     * Threshold of counted wet ticks; dry ticks neither add to nor reset the count, so exposure
     * need not be continuous.
     */
    private static final int COOL_DOWN_TICKS = 2400;
    private int wetTicks = 0;

    public InfernalAlloyHotBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.INFERNAL_ALLOY_HOT_ENTITY, pos, state);
    }

    /**
     * Checks the block one step away in each direction from pos, returning at the first match.
     */
    private static boolean hasWaterNearby(class_1937 world, class_2338 pos) {
        for (class_2350 dir : class_2350.values()) {
            class_3610 fluid = world.method_8316(pos.method_10093(dir));
            if (fluid.method_15767(class_3486.field_15517)) return true;
        }
        return false;
    }

    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state,
                                  InfernalAlloyHotBlockEntity be) {
        if (!hasWaterNearby(world, pos)) return;

        be.wetTicks++;
        if (be.wetTicks >= COOL_DOWN_TICKS) {
            world.method_8501(pos, ModBlocks.INFERNAL_ALLOY_COOLED.method_9564());
        } else {
            // Below the threshold the count has changed, so method_5431 is called on the entity.
            be.method_5431();
        }
    }

    public static void clientTick(class_1937 world, class_2338 pos, class_2680 state,
                                  InfernalAlloyHotBlockEntity be) {
        if (!hasWaterNearby(world, pos)) return;

        class_5819 random = world.field_9229;
        // Only a draw of 0 from method_43048(4) continues, so bursts appear on a fraction of wet
        // ticks.
        if (random.method_43048(4) != 0) return;

        // x and z are 0.2 plus up to 0.6 times a random factor, keeping particles inside the
        // block's outline; a factor of 0.5 gives the centre. y is the block's top.
        double x = pos.method_10263() + 0.2 + random.method_43058() * 0.6;
        double y = pos.method_10264() + 1.0;
        double z = pos.method_10260() + 0.2 + random.method_43058() * 0.6;

        // Three particles at one spot, all rising at 0.1: one drifting along z, one straight up,
        // one along x.
        world.method_8406(class_2398.field_11204, x, y, z, 0.0, 0.1, 0.1);
        world.method_8406(class_2398.field_11204, x, y, z, 0.0, 0.1, 0.0);
        world.method_8406(class_2398.field_11204, x, y, z, 0.1, 0.1, 0.0);
    }

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        // This key must match the one read in method_11014.
        nbt.method_10569("WetTicks", wetTicks);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        wetTicks = nbt.method_10550("WetTicks");
    }
}
