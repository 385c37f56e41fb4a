// Stand-in for the game's CommandSource (class_2172), written for this project.
package net.minecraft;

public interface class_2172 {
    /** hasPermissionLevel */
    boolean method_9259(int level);
}
