// Stand-in for the game's BlockRenderManager (class_776): no 3D renderer, it counts the blocks it is asked to draw.
package net.minecraft;

public class class_776 {
    private int drawn;

    /** renderBlockAsEntity: air has no model and is not drawn. */
    public void method_3353(class_2680 state, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        if (!state.method_26215()) drawn++;
    }

    public int drawn() { return drawn; }

    public void resetDrawn() { drawn = 0; }
}
