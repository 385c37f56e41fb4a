// Stand-in for Fabric API's ClientPlayNetworking: global receivers by channel.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();
    private static final class_634 HANDLER = new class_634();

    private ClientPlayNetworking() {}

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    /** Hands a packet that reached the client to its receiver; one without a receiver is logged. */
    public static void receive(class_310 client, class_2960 channel, class_2540 buf) {
        // Every receiver gets the one shared class_634 and a new empty PacketSender, unlike Fabric
        // API, which passes the live connection's handler and sender.
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler == null) System.out.println("[Network] no client receiver for " + channel);
        else handler.receive(client, HANDLER, buf, new PacketSender() {});
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
