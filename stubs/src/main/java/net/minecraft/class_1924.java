// Stand-in for the game's WorldView (class_1924), written for this project.
package net.minecraft;

/**
 * Adds nothing to the block view, unlike the game's WorldView.
 */
public interface class_1924 extends class_1922 {
}
