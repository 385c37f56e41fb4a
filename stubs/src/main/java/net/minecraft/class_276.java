// Stand-in for the game's Framebuffer (class_276): a real GL framebuffer object.
package net.minecraft;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public abstract class class_276 {
    protected final boolean useDepth;
    protected int width;
    protected int height;
    protected int fbo = -1;
    protected int colorTexture = -1;
    protected int depthBuffer = -1;

    protected class_276(boolean useDepth) {
        this.useDepth = useDepth;
    }

    /** Creates the GL objects: an RGBA8 colour texture and, with depth, a depth renderbuffer. */
    protected void create(int width, int height) {
        this.width = width;
        this.height = height;
        int previous = GL11.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
        fbo = GL30.glGenFramebuffers();
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, fbo);

        colorTexture = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, colorTexture);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0,
                GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (java.nio.ByteBuffer) null);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, colorTexture, 0);

        if (useDepth) {
            // Depth goes into a renderbuffer here, while the game's Framebuffer attaches a depth
            // texture that can be sampled.
            depthBuffer = GL30.glGenRenderbuffers();
            GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, depthBuffer);
            GL30.glRenderbufferStorage(GL30.GL_RENDERBUFFER, GL30.GL_DEPTH_COMPONENT24, width, height);
            GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, 0);
            GL30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL30.GL_RENDERBUFFER, depthBuffer);
        }

        int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, previous);
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE) {
            method_1238();
            throw new IllegalStateException("Framebuffer incomplete: 0x" + Integer.toHexString(status));
        }
    }

    /** beginWrite: binds this framebuffer, and sets the viewport to its size if asked. */
    public void method_1235(boolean setViewport) {
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, fbo);
        if (setViewport) GL11.glViewport(0, 0, width, height);
    }

    /** delete */
    public void method_1238() {
        if (depthBuffer > -1) GL30.glDeleteRenderbuffers(depthBuffer);
        if (colorTexture > -1) GL11.glDeleteTextures(colorTexture);
        if (fbo > -1) GL30.glDeleteFramebuffers(fbo);
        depthBuffer = colorTexture = fbo = -1;
    }
}
