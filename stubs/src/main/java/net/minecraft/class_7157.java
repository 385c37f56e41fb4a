// Stand-in for the game's CommandRegistryAccess (class_7157); the mod's commands do not read it.
package net.minecraft;

public class class_7157 {
}
