// Stand-in for the game's RenderSystem (com.mojang.blaze3d.systems), written for this project.
package com.mojang.blaze3d.systems;

import net.minecraft.class_8251;
import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

public final class RenderSystem {
    private static Matrix4f projectionMatrix = new Matrix4f();

    private RenderSystem() {}

    public static void clearColor(float r, float g, float b, float a) {
        GL11.glClearColor(r, g, b, a);
    }

    /**
     * isMac is ignored here, while the game hands it to GlStateManager._clear.
     */
    public static void clear(int mask, boolean isMac) {
        GL11.glClear(mask);
    }

    /** The projection drawing uses from now on; nothing is batched here, so the sorter is not needed. */
    public static void setProjectionMatrix(Matrix4f matrix, class_8251 sorter) {
        projectionMatrix = new Matrix4f(matrix);
    }

    public static Matrix4f getProjectionMatrix() { return projectionMatrix; }
}
