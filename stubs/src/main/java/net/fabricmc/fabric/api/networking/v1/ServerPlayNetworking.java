// Stand-in for Fabric API's ServerPlayNetworking: a packet to the local player reaches the client's receiver on the client thread; to others it is logged.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        class_310 client = class_310.method_1551();
        if (player.hasClient && client != null) {
            client.execute(() -> ClientPlayNetworking.receive(client, channel, buf));
        } else {
            // Without a local client the packet is only logged, whereas Fabric sends it over the
            // player's connection.
            System.out.println("[Network] " + channel + " to " + player.method_5477().getString() + " (" + buf.readableBytes() + " bytes, no client)");
        }
    }
}
