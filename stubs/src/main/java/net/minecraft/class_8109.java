// Stand-in for the game's DamageSources (class_8109), written for this project.
package net.minecraft;

public class class_8109 {
    /** explosion */
    public class_1282 method_48807(class_1297 source) { return new class_1282("explosion", source); }
}
