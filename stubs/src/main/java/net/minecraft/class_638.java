// Stand-in for the game's ClientWorld (class_638): mirrors the server world of the player's dimension.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_3218 mirrored) { super(mirrored.data, true); }
}
