// Stand-in for Fabric API's PacketSender; no receiver here answers.
package net.fabricmc.fabric.api.networking.v1;

/**
 * This stub declares no methods, while Fabric's PacketSender can create and send packets.
 */
public interface PacketSender {
}
