// Stand-in for the game's ServerCommandSource (class_2168): who runs a command, where, and where its output goes.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * Feedback and errors go only to standard output, with formatting stripped and broadcastToOps
 * ignored, instead of to the source's output and the server's operators.
 */
public class class_2168 implements class_2172 {
    private final MinecraftServer server;
    private final class_3218 world;
    private final class_243 pos;
    private final int level;
    private final class_1297 entity;

    public class_2168(MinecraftServer server, class_3218 world, class_243 pos, int level, class_1297 entity) {
        this.server = server;
        this.world = world;
        this.pos = pos;
        this.level = level;
        this.entity = entity;
    }

    /** The command source of a player, at the player's place with the player's permission level. */
    public static class_2168 of(class_3222 player) {
        return new class_2168(player.field_13995, (class_3218) player.method_37908(), player.method_19538(), player.permissionLevel, player);
    }

    /** Text as printed to the console: formatting codes removed. */
    public static String plain(class_2561 text) { return text.getString().replaceAll("\u00a7.", ""); }

    @Override public boolean method_9259(int required) { return level >= required; }

    /** sendFeedback */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { System.out.println(plain(feedback.get())); }

    /** sendError */
    public void method_9213(class_2561 message) { System.out.println("[Error] " + plain(message)); }

    public MinecraftServer method_9211() { return server; }
    public class_3218 method_9225() { return world; }
    public class_243 method_9222() { return pos; }
    public class_1297 method_9228() { return entity; }
}
