// Stand-in for the game's MinecraftServer: the integrated server's worlds, players, commands and tick.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final Map<String, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();
    private int ticks;
    private volatile boolean running = true;

    public MinecraftServer() {
        for (String dim : new String[]{"minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"})
            worlds.put(dim, new class_3218(this, dim));
    }

    public class_3218 getWorld(String dimension) { return worlds.get(dimension); }
    public class_3218 method_30002() { return worlds.get("minecraft:overworld"); }
    public class_3324 method_3760() { return playerManager; }
    public class_2170 method_3734() { return commandManager; }
    public int method_3780() { return ticks; }
    public boolean method_3806() { return running; }
    /**
     * Only clears running, and wait is ignored, unlike the game.
     */
    public void method_3747(boolean wait) { running = false; }

    /** One server tick: every world, then END_WORLD_TICK for each, then END_SERVER_TICK. */
    public void tick() {
        // START_SERVER_TICK and START_WORLD_TICK never fire here, unlike Fabric's.
        ticks++;
        for (class_3218 world : worlds.values()) {
            world.tick();
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
