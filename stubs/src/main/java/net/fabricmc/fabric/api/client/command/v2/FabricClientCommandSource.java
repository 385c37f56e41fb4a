// Stand-in for Fabric API's FabricClientCommandSource: the local player running a client command.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2168;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public class FabricClientCommandSource implements class_2172 {
    private final class_310 client;
    private final int permissionLevel;

    public FabricClientCommandSource(class_310 client, int permissionLevel) {
        this.client = client;
        this.permissionLevel = permissionLevel;
    }

    @Override public boolean method_9259(int level) { return permissionLevel >= level; }

    public class_310 getClient() { return client; }

    /**
     * Fabric API shows these in chat; this stub prints them to standard output.
     */
    public void sendFeedback(class_2561 message) { System.out.println(class_2168.plain(message)); }

    public void sendError(class_2561 message) { System.out.println("[Error] " + class_2168.plain(message)); }
}
