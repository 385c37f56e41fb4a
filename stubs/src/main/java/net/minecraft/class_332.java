// Stand-in for the game's DrawContext (class_332): fills and text into the window's frame image, items with GL.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Optional;
import javax.imageio.ImageIO;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class class_332 {
    /** Pixels per GUI unit. */
    private static final int SCALE = class_327.SCALE;
    /** The depth at which the game draws GUI items. */
    private static final float ITEM_Z = 150.0F;

    private final class_310 client;
    private final class_4597.class_4598 vertexConsumers;
    private final class_4587 matrices = new class_4587();

    public class_332(class_310 client, class_4597.class_4598 vertexConsumers) {
        this.client = client;
        this.vertexConsumers = vertexConsumers;
    }

    /** getMatrices */
    public class_4587 method_51448() { return matrices; }

    /** fill: x2 and y2 are exclusive. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fillRect(x1, y1, x2, y2, color, color);
    }

    /** fillGradient: colorTop at y1 blending to colorBottom at y2. */
    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        fillRect(x1, y1, x2, y2, colorTop, colorBottom);
    }

    private void fillRect(int x1, int y1, int x2, int y2, int top, int bottom) {
        Vector3f a = toFrame(x1, y1);
        Vector3f b = toFrame(x2, y2);
        int px1 = Math.round(Math.min(a.x, b.x)), px2 = Math.round(Math.max(a.x, b.x));
        int py1 = Math.round(Math.min(a.y, b.y)), py2 = Math.round(Math.max(a.y, b.y));
        if (px1 == px2 || py1 == py2) return;

        // Pixels are written to the frame image at once, ignoring z, where the game's fill emits
        // vertices into its GUI buffer for a later flush.
        BufferedImage frame = client.method_22683().frame();
        int fw = frame.getWidth(), fh = frame.getHeight();
        int[] pixels = ((DataBufferInt) frame.getRaster().getDataBuffer()).getData();
        int startX = Math.max(0, px1), endX = Math.min(fw, px2);
        int startY = Math.max(0, py1), endY = Math.min(fh, py2);
        for (int py = startY; py < endY; py++) {
            int color = top == bottom ? top : lerpColor(top, bottom, (py - py1 + 0.5F) / (py2 - py1));
            if ((color >>> 24) == 0) continue;
            int row = py * fw;
            for (int px = startX; px < endX; px++) {
                pixels[row + px] = blend(color, pixels[row + px]);
            }
        }
    }

    /** drawCenteredTextWithShadow: alpha 0 in the colour means opaque, as for all game text. */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        String s = class_327.strip(text.getString());
        if (s.isEmpty()) return;
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        int x = centerX - textRenderer.method_1727(s) / 2;
        int shadow = (color & 0xFCFCFC) >> 2 | color & 0xFF000000;
        drawString(textRenderer, s, x + 1, y + 1, shadow);
        drawString(textRenderer, s, x, y, color);
    }

    private void drawString(class_327 textRenderer, String s, int x, int y, int argb) {
        Vector3f at = toFrame(x, y);
        Graphics2D g = client.method_22683().frame().createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(textRenderer.font());
            g.setColor(new Color(argb, true));
            // Only the position goes through the matrices; a scale or rotation in them leaves the
            // glyphs unchanged, unlike the game's text.
            g.drawString(s, Math.round(at.x), Math.round(at.y) + textRenderer.ascent());
        } finally {
            g.dispose();
        }
    }

    /**
     * drawItem: a 16x16 quad at x, y drawn with GL into the bound framebuffer, through
     * RenderSystem's projection and these matrices; the item's texture, else a colour from its id.
     */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        if (id == null) return;
        // The texture is read, uploaded and deleted again on every call, where the game draws the
        // item's model from its loaded atlas.
        int texture = loadTexture(new class_2960(id.method_12836(), "textures/item/" + id.method_12832() + ".png"));

        FloatBuffer matrix = BufferUtils.createFloatBuffer(16);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glLoadMatrixf(RenderSystem.getProjectionMatrix().get(matrix));
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        GL11.glLoadMatrixf(matrices.method_23760().method_23761().get(matrix));

        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        if (texture != 0) {
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
            GL11.glEnable(GL11.GL_ALPHA_TEST);
            GL11.glAlphaFunc(GL11.GL_GREATER, 0.1F);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        } else {
            // Without a texture the quad gets a flat colour from the id, where the game shows its
            // magenta and black missing texture.
            int rgb = colorOf(id);
            GL11.glColor4f((rgb >> 16 & 0xFF) / 255.0F, (rgb >> 8 & 0xFF) / 255.0F, (rgb & 0xFF) / 255.0F, 1.0F);
        }

        // Every item is one flat quad, where the game renders the item's model, so block items are
        // cubes there.
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(0, 0);
        GL11.glVertex3f(x, y, ITEM_Z);
        GL11.glTexCoord2f(0, 1);
        GL11.glVertex3f(x, y + 16, ITEM_Z);
        GL11.glTexCoord2f(1, 1);
        GL11.glVertex3f(x + 16, y + 16, ITEM_Z);
        GL11.glTexCoord2f(1, 0);
        GL11.glVertex3f(x + 16, y, ITEM_Z);
        GL11.glEnd();

        if (texture != 0) {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            GL11.glDeleteTextures(texture);
        }
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
    }

    /** draw: flushes what was drawn. */
    public void method_51452() {
        vertexConsumers.method_22993();
    }

    private Vector3f toFrame(float x, float y) {
        Matrix4f m = matrices.method_23760().method_23761();
        return m.transformPosition(new Vector3f(x, y, 0)).mul(SCALE);
    }

    /** A GL texture of the PNG with that id, or 0 when there is none. */
    private int loadTexture(class_2960 id) {
        Optional<class_3298> resource = client.method_1478().method_14486(id);
        if (resource.isEmpty()) return 0;
        BufferedImage image;
        try (InputStream in = resource.get().method_14482()) {
            image = ImageIO.read(in);
        } catch (IOException e) {
            return 0;
        }
        if (image == null) return 0;
        int w = image.getWidth(), h = image.getHeight();
        ByteBuffer data = BufferUtils.createByteBuffer(w * h * 4);
        for (int ty = 0; ty < h; ty++) {
            for (int tx = 0; tx < w; tx++) {
                int argb = image.getRGB(tx, ty);
                data.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >> 24));
            }
        }
        data.flip();
        int texture = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 1);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, w, h, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, data);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
        return texture;
    }

    /** An opaque colour from the item's id: the hue comes from a hash of the id. */
    private static int colorOf(class_2960 id) {
        int h = id.toString().hashCode();
        h ^= h >>> 16;
        h *= 0x45D9F3B;
        h ^= h >>> 16;
        float hue = (h & 0xFFFF) / 65536.0F;
        float brightness = 0.6F + ((h >>> 16) & 0xFF) / 255.0F * 0.4F;
        return Color.HSBtoRGB(hue, 0.8F, brightness) & 0xFFFFFF;
    }

    private static int lerpColor(int from, int to, float t) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 0xFF, b = to >>> shift & 0xFF;
            out |= Math.round(a + (b - a) * t) << shift;
        }
        return out;
    }

    /** Source-over blending of non-premultiplied ARGB. */
    private static int blend(int src, int dst) {
        int sa = src >>> 24;
        if (sa == 255) return src;
        int da = (dst >>> 24) * (255 - sa) / 255;
        int oa = sa + da;
        if (oa == 0) return 0;
        int r = ((src >> 16 & 0xFF) * sa + (dst >> 16 & 0xFF) * da) / oa;
        int g = ((src >> 8 & 0xFF) * sa + (dst >> 8 & 0xFF) * da) / oa;
        int b = ((src & 0xFF) * sa + (dst & 0xFF) * da) / oa;
        return oa << 24 | r << 16 | g << 8 | b;
    }
}
