// Stand-in for the game's Window (class_1041): a hidden GLFW window with a real GL context, plus the current frame as an image.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.system.MemoryUtil;

public class class_1041 {
    /**
     * The size and GUI scale are fixed here, whereas the game's window follows the real window
     * size and the chosen GUI scale.
     */
    private static final int FRAMEBUFFER_WIDTH = 854;
    private static final int FRAMEBUFFER_HEIGHT = 480;
    private static final int GUI_SCALE = 2;

    private final long handle;
    private final BufferedImage frame =
            new BufferedImage(FRAMEBUFFER_WIDTH, FRAMEBUFFER_HEIGHT, BufferedImage.TYPE_INT_ARGB);

    /** Opens the hidden window and makes its GL context current on this thread. */
    public class_1041() {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not be initialised (no display?)");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        handle = GLFW.glfwCreateWindow(FRAMEBUFFER_WIDTH, FRAMEBUFFER_HEIGHT, "Minecraft", MemoryUtil.NULL, MemoryUtil.NULL);
        if (handle == MemoryUtil.NULL) throw new IllegalStateException("GLFW could not create the window");
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
        GL11.glViewport(0, 0, FRAMEBUFFER_WIDTH, FRAMEBUFFER_HEIGHT);
        clearFrame(0xFF000000);
    }

    /** getScaledWidth */
    public int method_4486() { return FRAMEBUFFER_WIDTH / GUI_SCALE; }

    /** getScaledHeight */
    public int method_4502() { return FRAMEBUFFER_HEIGHT / GUI_SCALE; }

    /** The current frame (framebuffer pixels, ARGB) that DrawContext draws into. */
    public BufferedImage frame() { return frame; }

    public void clearFrame(int argb) {
        Arrays.fill(((DataBufferInt) frame.getRaster().getDataBuffer()).getData(), argb);
    }

    public void saveFrame(File png) {
        File dir = png.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        try {
            ImageIO.write(frame, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
