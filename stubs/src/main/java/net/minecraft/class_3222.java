// Stand-in for the game's ServerPlayerEntity (class_3222): a player on the integrated server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    /** True for the player whose client runs in this process (singleplayer's own player). */
    public final boolean hasClient;
    public int permissionLevel;

    public class_3222(MinecraftServer server, class_3218 world, String name, boolean hasClient) {
        super(world, name);
        this.field_13995 = server;
        this.hasClient = hasClient;
    }

    /** A killed player is not removed: it respawns at the world spawn with full health, as after the death screen. */
    @Override
    public void method_5650(class_5529 reason) {
        if (reason != class_5529.field_26998) {
            super.method_5650(reason);
            return;
        }
        System.out.println(method_5477().getString() + " died and respawns at the world spawn");
        // The same entity is healed and moved; the game's respawn creates a new player entity.
        method_6033(method_6063());
        method_20803(-1);
        method_18800(0, 0, 0);
        method_5808(0.5, method_37908().method_8624(class_2902.class_2903.field_13202, 0, 0), 0.5, field_6031, field_5965);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        // Printed to standard output rather than sent to the client.
        System.out.println((overlay ? "[Action bar] " : "[Chat] ") + method_5477().getString() + ": " + message.getString());
    }
}
