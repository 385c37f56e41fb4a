// Stand-in for the game's BlockSoundGroup (class_2498), written for this project.
package net.minecraft;

/**
 * Holds only a name, unlike the game's groups, which carry volume, pitch and sounds.
 */
public class class_2498 {
    public static final class_2498 field_11544 = new class_2498("stone");
    public static final class_2498 field_22150 = new class_2498("netherite_block");
    public final String name;

    private class_2498(String name) { this.name = name; }
}
