// Stand-in for the game's TextRenderer (class_327): AWT font metrics, drawn at GUI scale 2.
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class class_327 {
    /** Pixels per GUI unit, as the window's GUI scale. */
    static final int SCALE = 2;

    private final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 8 * SCALE);
    private final FontMetrics metrics;

    public class_327() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = g.getFontMetrics(font);
        g.dispose();
    }

    /** getWidth: in GUI units, formatting codes not counted. */
    public int method_1727(String text) {
        // Widths come from an AWT font, not the game's glyph advances: pixels divided by the
        // scale, rounded up, so 13 pixels give 7.
        return (metrics.stringWidth(strip(text)) + SCALE - 1) / SCALE;
    }

    Font font() { return font; }

    /** Pixels from the top of a line to its baseline. */
    int ascent() { return metrics.getAscent(); }

    /** Removes the "§x" formatting codes. */
    static String strip(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '§') {
                i++;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
