// Stand-in for the game's SimpleFramebuffer (class_6367): a framebuffer of a given size.
package net.minecraft;

public class class_6367 extends class_276 {
    public class_6367(int width, int height, boolean useDepth, boolean isMac) {
        super(useDepth);
        create(width, height);
    }
}
