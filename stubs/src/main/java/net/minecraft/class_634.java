// Stand-in for the game's ClientPlayNetworkHandler (class_634); the mod's receivers do not use it.
package net.minecraft;

public class class_634 {
}
