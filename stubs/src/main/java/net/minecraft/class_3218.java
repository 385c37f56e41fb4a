// Stand-in for the game's ServerWorld (class_3218): ticks its entities, portals and block entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_3215 chunkManager = new class_3215(this);

    public class_3218(MinecraftServer server, String dimension) {
        super(new Data(dimension), false);
        this.server = server;
    }

    public MinecraftServer method_8503() { return server; }
    public class_3215 method_14178() { return chunkManager; }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : data.entities) if (e instanceof class_3222 p && !p.method_31481()) players.add(p);
        return players;
    }

    /** spawnParticles: counted, as the server sends them to clients. */
    public <T extends class_2394> int method_14199(T effect, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Counts the particles and returns count; the game returns how many players it sent them
        // to.
        countParticle(effect, count);
        return count;
    }

    /** One server tick of this world: clock, entities (with portal contact), block entities. */
    public void tick() {
        data.time++;
        for (class_1297 e : data.entities) {
            if (e.method_31481()) {
                data.entities.remove(e);
                continue;
            }
            if (e.method_37908() != this) continue;
            e.field_6014 = e.method_23317(); e.field_6036 = e.method_23318(); e.field_5969 = e.method_23321();
            e.field_6012++;
            e.method_5773();
            if (e.portalCooldown > 0) e.portalCooldown--;
            if (e.method_31481() || e.method_37908() != this) continue;
            // Only the block at the entity's position is collided with; the game checks every
            // block its box touches.
            class_2338 pos = e.method_24515();
            class_2680 state = method_8320(pos);
            state.method_26204().method_9548(state, this, pos, e);
        }
        data.entities.removeIf(class_1297::method_31481);
        tickBlockEntities();
        chunkManager.tick();
    }
}
