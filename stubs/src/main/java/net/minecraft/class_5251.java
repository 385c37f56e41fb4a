// Stand-in for Minecraft's TextColor (intermediary class_5251), written for this project.
package net.minecraft;

public final class class_5251 {
    private final int rgb;
    private final String name;

    private class_5251(int rgb, String name) {
        this.rgb = rgb;
        this.name = name;
    }

    /** The colour of a colour formatting; null for modifiers. */
    public static class_5251 method_27718(class_124 formatting) {
        // Makes a new object on each call; the game returns one shared instance per formatting.
        return formatting.isColor() ? new class_5251(formatting.getColorValue(), formatting.getName()) : null;
    }

    public String getName() {
        return name != null ? name : String.format("#%06X", rgb);
    }

    public boolean equals(Object o) {
        return o instanceof class_5251 other && rgb == other.rgb && getName().equals(other.getName());
    }

    public int hashCode() {
        return rgb * 31 + getName().hashCode();
    }

    public String toString() {
        return getName();
    }
}
