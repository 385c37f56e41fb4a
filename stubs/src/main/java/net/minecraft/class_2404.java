// Stand-in for the game's FluidBlock (class_2404): a block that holds a fluid.
package net.minecraft;

public class class_2404 extends class_2248 {
    private final class_3610 fluid;

    public class_2404(String fluidId) {
        super(class_4970.class_2251.method_9637().method_9634());
        this.fluid = new class_3610(fluidId);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12538); }

    /**
     * Same fluid state for every level, where the game gives flowing states for levels above zero.
     */
    @Override
    public class_3610 method_9545(class_2680 state) { return fluid; }
}
