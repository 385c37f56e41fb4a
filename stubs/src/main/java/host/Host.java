// The singleplayer host: starts the mod the way the game does (loader, entrypoints, commands, integrated server, client) and runs it.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.object.builder.v1.client.model.FabricModelPredicateProviderRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1540;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_638;
import net.minecraft.class_6395;
import net.minecraft.class_746;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.class_897;
import net.minecraft.server.MinecraftServer;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class Host {
    private static Host instance;

    public final MinecraftServer server = new MinecraftServer();
    public final class_310 client;
    public final class_3222 player, steve;
    public final CommandDispatcher<FabricClientCommandSource> clientCommands = new CommandDispatcher<>();
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
    private final Map<Integer, Integer> blocksDrawn = new HashMap<>();
    private final Map<String, Float> predicates = new TreeMap<>();
    private int screenshots;

    /** Starts the game once per process: the tests share one host, as a player shares one game. */
    public static synchronized Host get() {
        if (instance == null) instance = new Host();
        return instance;
    }

    private Host() {
        client = new class_310(new class_1041());
        FabricLoader loader = FabricLoader.getInstance();
        new File(loader.getGameDir().toFile(), "mods").mkdirs();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        CommandDispatcher<class_2168> serverCommands = server.method_3734().method_9235();
        CommandRegistrationCallback.EVENT.invoker().register(serverCommands, new class_7157(), class_2170.class_5364.field_25421);
        ClientCommandRegistrationCallback.EVENT.invoker().register(clientCommands, new class_7157());
        Commands.register(serverCommands, this);

        class_3218 overworld = server.method_30002();
        player = join(overworld, "Player", true, 0.5, 0.5);
        steve = join(overworld, "Steve", false, 20.5, -20.5);
        client.field_1687 = new class_638(overworld);
        client.field_1724 = new class_746(client.field_1687, "Player");
        syncClient();
        // SERVER_STARTED fires before CLIENT_STARTED here, where the game starts the client first,
        // at launch, and the server only when a world opens.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
    }

    private class_3222 join(class_3218 world, String name, boolean hasClient, double x, double z) {
        class_3222 p = new class_3222(server, world, name, hasClient);
        // Both players get level 4, which singleplayer gives only to the world's owner, and only
        // with cheats allowed.
        p.permissionLevel = 4;
        p.method_5808(x, world.method_8624(null, (int) Math.floor(x), (int) Math.floor(z)), z, 0, 0);
        world.method_8649(p);
        server.method_3760().method_14571().add(p);
        return p;
    }

    public boolean running() { return server.method_3806(); }

    void stop() { server.method_3747(false); }

    /** The client mirrors the server: the world of the player's dimension, its place, rotation and hands. */
    private void syncClient() {
        // The client gets the player's state by direct copy each tick rather than through packets,
        // and new client objects are made when the dimension changes.
        if (!client.field_1687.dimension().equals(player.method_37908().dimension()) && player.method_37908() instanceof class_3218 w) {
            client.field_1687 = new class_638(w);
            client.field_1724 = new class_746(client.field_1687, "Player");
        }
        class_746 cp = client.field_1724;
        cp.field_6014 = cp.method_23317(); cp.field_6036 = cp.method_23318(); cp.field_5969 = cp.method_23321();
        cp.method_5814(player.method_23317(), player.method_23318(), player.method_23321());
        cp.field_6031 = player.field_6031;
        cp.field_5965 = player.field_5965;
        cp.method_6033(player.method_6032());
        for (class_1268 hand : class_1268.values()) cp.method_6122(hand, player.method_5998(hand));
    }

    /** One game tick: the server, then the client. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        // Server and client run in turn on this one thread, where the game's integrated server has
        // a thread of its own.
        server.tick();
        syncClient();
        client.runTasks();
        if (client.field_1755 != null) client.field_1755.method_25393();
        client.field_1687.tickBlockEntities();
        // Animations advance here once per tick and only for class_1309 entities, where GeckoLib
        // advances them during rendering.
        for (class_1297 e : client.field_1687.entities())
            if (e instanceof class_1309 && renderer(e) instanceof GeoEntityRenderer r) r.tickAnimations(e);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    public void ticks(int n) {
        for (int i = 0; i < n && running(); i++) tick();
    }

    /** The renderer the client uses for the entity (made from its registered factory), or null. */
    public class_897<?> renderer(class_1297 e) {
        return renderers.computeIfAbsent(e.method_5864(), type -> {
            class_5617<?> factory = EntityRendererRegistry.factories().get(type);
            return factory == null ? null : factory.create(new class_5617.class_5618(client));
        });
    }

    /** One frame: camera, entity renderers, item predicates, HUD, then the open screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void frame(float tickDelta) {
        class_1041 window = client.method_22683();
        window.clearFrame(0xFF000000);
        client.camera.method_19321(client.field_1687, client.field_1724, false, false, tickDelta);
        for (class_1297 e : client.field_1687.entities()) {
            class_897 r = renderer(e);
            if (r == null) continue;
            client.method_1541().resetDrawn();
            r.method_3936(e, e.method_36454(), tickDelta, new class_4587(), client.method_22940().method_23000(), 15728880);
            blocksDrawn.put(e.method_5628(), client.method_1541().drawn());
        }
        class_1799 held = client.field_1724.method_5998(class_1268.field_5808);
        predicates.clear();
        FabricModelPredicateProviderRegistry.of(held.method_7909()).forEach((id, p) ->
                predicates.put(id.toString(), p.call(held, client.field_1687, client.field_1724, 0)));
        class_332 context = new class_332(client, client.method_22940().method_23000());
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickDelta);
        if (client.field_1755 != null) client.field_1755.method_25394(context, 0, 0, tickDelta);
    }

    /** A line typed in the chat box, or one of the host's keys: F2, F3, click x y. */
    public void input(String line) {
        line = line.strip();
        if (line.isEmpty()) return;
        if (line.equals("F2")) {
            frame(1.0f);
            // Files are numbered from 1 by a counter that restarts with each run, so earlier
            // screenshots get overwritten, where the game names them by date and time.
            File file = new File(FabricLoader.getInstance().getGameDir().toFile(), "screenshots/" + (++screenshots) + ".png");
            file.getParentFile().mkdirs();
            client.method_22683().saveFrame(file);
            System.out.println("Saved screenshot as " + file);
        } else if (line.equals("F3")) {
            // The report is printed once, where the game's F3 toggles an overlay redrawn every
            // frame; debug also resets the particle and sound counts.
            System.out.print(debug());
        } else if (line.startsWith("click ")) {
            String[] xy = line.substring(6).trim().split("\\s+");
            if (client.field_1755 == null) System.out.println("No screen is open");
            else client.field_1755.method_25402(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]), 0);
        } else if (line.startsWith("/")) {
            String command = line.substring(1);
            if (clientCommands.getRoot().getChild(command.split(" ")[0]) != null) {
                try {
                    clientCommands.execute(command, new FabricClientCommandSource(client, player.permissionLevel));
                } catch (CommandSyntaxException e) {
                    System.out.println("[Error] " + e.getMessage());
                }
            } else {
                server.method_3734().method_44252(class_2168.of(player), command);
            }
        } else {
            System.out.println("<Player> " + line);
        }
    }

    /** The F3 view, of the last frame drawn. */
    public String debug() {
        class_1937 world = player.method_37908();
        StringBuilder s = new StringBuilder("--- F3 ---\n");
        s.append(String.format("Position: %.2f %.2f %.2f in %s, health %.1f%n", player.method_23317(), player.method_23318(), player.method_23321(), world.dimension(), player.method_6032()));
        class_1799 held = player.method_5998(class_1268.field_5808);
        s.append("Held: ").append(held.method_7960() ? "nothing" : class_7923.field_41178.method_10221(held.method_7909())).append(' ').append(predicates).append('\n');
        s.append(String.format("Camera: yaw %.2f pitch %.2f (player yaw %.2f pitch %.2f)%n", client.camera.method_19330(), client.camera.method_19329(), player.method_36454(), player.method_36455()));
        s.append("Screen: ").append(client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName()).append('\n');
        s.append("Entities near:\n");
        int fallingBlocks = 0;
        for (class_1297 e : world.entities()) {
            if (e instanceof class_1540) fallingBlocks++;
            if (e == player || e instanceof class_1540 || e.method_19538().method_1022(player.method_19538()) > 512) continue;
            s.append(String.format("  %s #%d at %.1f %.1f %.1f", class_7923.field_41177.method_10221(e.method_5864()), e.method_5628(), e.method_23317(), e.method_23318(), e.method_23321()));
            if (e instanceof class_1309 l) s.append(String.format(" health %.1f", l.method_6032()));
            class_897<?> r = renderer(e);
            if (r instanceof GeoEntityRenderer g) s.append(" animation ").append(g.playingAnimation(e));
            else if (blocksDrawn.containsKey(e.method_5628())) s.append(" renderer drew ").append(blocksDrawn.get(e.method_5628())).append(" blocks");
            s.append('\n');
        }
        if (fallingBlocks > 0) s.append("  minecraft:falling_block x").append(fallingBlocks).append('\n');
        s.append("Particles since last F3: server ").append(world.particleCounts).append(" client ").append(client.field_1687.particleCounts).append('\n');
        s.append("Sounds since last F3: ").append(world.soundCounts).append('\n');
        s.append("Chunk tickets: ").append(((class_3218) world).method_14178().ticketedChunks()).append(" chunks\n");
        world.particleCounts.clear();
        world.soundCounts.clear();
        client.field_1687.particleCounts.clear();
        return s.toString();
    }

    /** The start: 20 ticks a second, a frame after each tick, one chat line a tick from standard input. */
    public static void main(String[] args) throws Exception {
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (Exception ignored) {
            }
            lines.add("/stop");
        }, "stdin");
        reader.setDaemon(true);
        Host host = get();
        reader.start();
        System.out.println("Singleplayer host started: type /commands, F2, F3, click <x> <y>");
        long next = System.nanoTime();
        while (host.running()) {
            String line = lines.poll();
            if (line != null) host.input(line);
            host.tick();
            // One frame per tick with tickDelta fixed at 1, where the game draws frames as fast as
            // it can with tickDelta between ticks, so movement is never interpolated.
            host.frame(1.0f);
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            // A late tick resets the schedule to now, so lost time is dropped, where the game runs
            // extra ticks to catch up.
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            else next = System.nanoTime();
        }
        System.exit(0);
    }
}
