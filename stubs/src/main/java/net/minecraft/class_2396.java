// Stand-in for the game's ParticleType (class_2396), written for this project.
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
}
