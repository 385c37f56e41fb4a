// Stand-in for the game's VertexConsumerProvider (class_4597) and its Immediate batch.
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;

public interface class_4597 {
    /** VertexConsumerProvider.Immediate: nothing is buffered here, drawing goes straight to GL. */
    class class_4598 implements class_4597 {
        /** draw: ends the batch by flushing GL, when this thread has a context. */
        public void method_22993() {
            if (GLFW.glfwGetCurrentContext() != 0L) GL11.glFlush();
        }
    }
}
