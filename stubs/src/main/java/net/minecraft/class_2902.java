// Stand-in for the game's Heightmap (class_2902), written for this project.
package net.minecraft;

/**
 * Its Type enum lists four constants, where the game's has six.
 */
public class class_2902 {
    /** Heightmap.Type */
    public enum class_2903 { field_13194, field_13202, field_13197, field_13203 }
}
