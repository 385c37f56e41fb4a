// Stand-in for the game's DamageSource (class_1282), written for this project.
package net.minecraft;

public record class_1282(String name, class_1297 source) {
}
