// Stand-in for the game's ServerChunkManager (class_3215): records chunk tickets until they expire.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3215 {
    private final class_3218 world;
    /** Ticketed chunk -> game time at which its ticket lapses. */
    private final Map<class_1923, Long> tickets = new HashMap<>();

    class_3215(class_3218 world) { this.world = world; }

    /** addTicket: keeps the chunks within the radius around pos loaded for the ticket's lifetime. */
    public <T> void method_17297(class_3230<T> type, class_1923 pos, int radius, T argument) {
        long until = world.method_8510() + type.expiryTicks();
        // Only expiry times are recorded and no chunk is loaded, unlike the game's chunk manager.
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++)
                tickets.merge(new class_1923(pos.field_9181 + dx, pos.field_9180 + dz), until, Math::max);
    }

    public int ticketedChunks() { return tickets.size(); }

    void tick() { tickets.values().removeIf(until -> until <= world.method_8510()); }
}
