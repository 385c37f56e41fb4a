// Stand-in for the game's BlockRenderType (class_2464), written for this project.
package net.minecraft;

public enum class_2464 { field_11455, field_11456, field_11458 }
