// Stand-in for the game's MapColor (class_3620): a colour value, written for this project.
package net.minecraft;

public class class_3620 {
    public static final class_3620 field_16008 = new class_3620(0);
    public static final class_3620 field_16009 = new class_3620(0x191919);
    public static final class_3620 field_16020 = new class_3620(0xFF8000);
    public final int field_16011;

    private class_3620(int color) { field_16011 = color; }
}
