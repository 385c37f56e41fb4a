// Stand-in for the game's DiffuseLighting (class_308), for legacy GL.
package net.minecraft;

import org.lwjgl.opengl.GL11;

public final class class_308 {
    private class_308() {}

    /** enableGuiDepthLighting: GUI items are drawn flat, so fixed-function lighting is switched off. */
    public static void method_24211() {
        // Only legacy GL lighting is switched off; the game sets its shader light directions
        // instead.
        GL11.glDisable(GL11.GL_LIGHTING);
    }
}
