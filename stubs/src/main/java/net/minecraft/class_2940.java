// Stand-in for the game's TrackedData (class_2940): a key into an entity's DataTracker.
package net.minecraft;

public record class_2940<T>(int id, class_2941<T> handler) {
}
