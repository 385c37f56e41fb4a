// Stand-in for Minecraft's MutableText (intermediary class_5250), written for this project.
package net.minecraft;

import java.util.List;
import java.util.Objects;

public class class_5250 implements class_2561 {
    private final String content;
    private final List<class_2561> siblings;
    private class_2583 style;

    public class_5250(String content, List<class_2561> siblings, class_2583 style) {
        this.content = content;
        this.siblings = siblings;
        this.style = style;
    }

    public String getContent() {
        return content;
    }

    public class_2583 method_10866() {
        return style;
    }

    public List<class_2561> getSiblings() {
        return siblings;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 f : formattings) {
            style = style.method_27706(f);
        }
        return this;
    }

    public boolean equals(Object o) {
        return o instanceof class_5250 t && content.equals(t.content) && style.equals(t.style)
                && siblings.equals(t.siblings);
    }

    public int hashCode() {
        return Objects.hash(content, style, siblings);
    }

    /**
     * Gives the plain string; the game's toString prints content, siblings and style.
     */
    public String toString() {
        return getString();
    }
}
