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

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[Action bar] " : "[Chat] ") + method_5477().getString() + ": " + message.getString());
    }
}
