// Stand-in for Minecraft's Style (intermediary class_2583), written for this project.
package net.minecraft;

import java.util.Objects;

public final class class_2583 {
    /**
     * Holds only a colour and five flags; the game's style also carries click and hover events,
     * insertion text and a font, and its equality checks all of them.
     */
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null);

    // null = not set (inherited), as in the game.
    final class_5251 color;
    final Boolean bold;
    final Boolean italic;
    final Boolean underlined;
    final Boolean strikethrough;
    final Boolean obfuscated;

    class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
            Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public class_2583 withUnderline(Boolean underlined) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public class_2583 withStrikethrough(Boolean strikethrough) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public class_2583 withObfuscated(Boolean obfuscated) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** A colour sets the colour, a modifier sets its flag, reset gives the empty style. */
    public class_2583 method_27706(class_124 f) {
        return switch (f) {
            case field_1051 -> withObfuscated(true);
            case field_1067 -> method_10982(true);
            case field_1055 -> withStrikethrough(true);
            case field_1073 -> withUnderline(true);
            case field_1056 -> method_10978(true);
            case field_1070 -> field_24360;
            default -> method_27703(class_5251.method_27718(f));
        };
    }

    public boolean isEmpty() {
        return this.equals(field_24360);
    }

    public boolean equals(Object o) {
        return o instanceof class_2583 s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated);
    }

    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
