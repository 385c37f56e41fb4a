/*
 * Sets up the client side of the mod: entity renderers, a compass model predicate, an update check
 * at startup, three network receivers, the client-only /cutscene command tree, two end-of-tick
 * handlers and a HUD overlay. The commands never open a screen themselves. They edit the static
 * pendingFrames list and set the shouldOpenCutscene and playCustom flags, and the first
 * end-of-tick handler later reads those flags, builds a Config and opens WScreen. The cutscene
 * packet skips that path and opens WScreen straight from the JSON it carries. The two meteor
 * packets turn the player's distance into a shake magnitude, a duration and a flash strength and
 * pass them to startScreenShake. The second tick handler advances CameraShake and fades
 * flashAlpha, and the HUD callback paints the flash while flashAlpha is above zero.
 */
package bravitro.client;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.object.builder.v1.client.model.FabricModelPredicateProviderRegistry;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import bravitro.client.item.ZeroCompassAngleProvider;
import bravitro.olegsyp.bravitro.Bravitro;
import bravitro.olegsyp.bravitro.config.Config;
import bravitro.olegsyp.bravitro.entity.ModEntities;
import bravitro.olegsyp.bravitro.entity.client.DogMobRenderer;
import bravitro.olegsyp.bravitro.entity.client.MeteorEntityRenderer;
import bravitro.olegsyp.bravitro.item.ModItems;
import bravitro.olegsyp.bravitro.utils.AutoUpdater;

/**
 * All state is static and lasts for the client session. onInitializeClient only registers
 * callbacks, and every later change to the fields happens inside those callbacks, which run on the
 * client thread.
 */
@Environment(EnvType.CLIENT)
public class BravitroClient implements ClientModInitializer {
    /**
     * Set by the /cutscene commands and read by the first end-of-tick handler, which opens the
     * scene and resets this flag in its finally block, so each request opens at most one screen.
     */
    private static boolean shouldOpenCutscene = false;
    /**
     * When true at the tick that opens the scene, a copy of pendingFrames replaces the frames
     * loaded by Config.load(). When false, the loaded config keeps its own frames. It is cleared
     * together with shouldOpenCutscene.
     */
    private static boolean playCustom = false;
    
    // Многокадровый режим — список кадров с элементами
    private static final List<Config.Frame> pendingFrames = new ArrayList<>();
    /**
     * Lower bound of the falloff used by both meteor receivers: falloff = MIN_FALLOFF + (1 -
     * MIN_FALLOFF) * distanceFalloff. A player beyond the range still gets 0.12 rather than 0, and
     * a player on the point gets 1.0.
     */
    private static final float MIN_FALLOFF = 0.12f;
    /**
     * Raised only through startScreenShake and lowered by 0.06 per tick while client.field_1724 is
     * non-null. The HUD callback draws it only while it is above zero. Values above 1 occur (up to
     * 1.25 from an impact) and simply take longer to fade.
     */
    private static float flashAlpha = 0f; // прозрачность вспышки после удара метеорита

    /**
     * Runs once at client start. Every block below only registers a callback, so nothing here
     * reads or writes the static fields directly.
     */
    @Override
    public void onInitializeClient() {
        // Renderer factories for the two mod entity types; the registry calls these constructor
        // references when it needs each renderer.
        EntityRendererRegistry.register(ModEntities.DOG_MOB, DogMobRenderer::new);
        EntityRendererRegistry.register(ModEntities.METEOR, MeteorEntityRenderer::new);
        // Attaches ZeroCompassAngleProvider to ZERO_COMPASS under the id bravitro:angle, so the
        // item's model can pick a variant from the value the provider returns.
        FabricModelPredicateProviderRegistry.register(ModItems.ZERO_COMPASS,
                new class_2960("bravitro", "angle"), new ZeroCompassAngleProvider());

        // Проверка обновлений при запуске клиента
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            // checkForUpdate is given a callback that receives the found updates. The callback
            // opens UpdateNoticeScreen with AutoUpdater::installUpdate as the action the screen
            // can trigger.
            AutoUpdater.checkForUpdate(updates -> {
                // The screen change goes through client.execute, so it runs on the client thread
                // whichever thread checkForUpdate calls back from.
                client.execute(() -> {
                    client.method_1507(new UpdateNoticeScreen(updates, AutoUpdater::installUpdate));
                });
            });
        });
        
        // Server-driven cutscene: the payload is a JSON string that is parsed into a Config and
        // shown in a WScreen at once. It bypasses the command flags and pendingFrames entirely.
        ClientPlayNetworking.registerGlobalReceiver(Bravitro.PLAY_CUTSCENE_PACKET, (client, handler, buf, responseSender) -> {
            // The string is read inside the receiver, before the deferred task, so only the plain
            // String is captured by the lambda. The length limit is Integer.MAX_VALUE, so only the
            // packet itself bounds the payload size.
            String json = buf.method_10800(Integer.MAX_VALUE);
            client.execute(() -> {
                // A parse or screen failure is printed and swallowed, so a malformed payload does
                // not change the current screen from this handler.
                try {
                    Config config = Config.fromJsonString(json);
                    client.method_1507(new WScreen(config));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });

        // The impact packet carries three doubles (x, y, z) and then one float radius, read in
        // that order, so the sender must write them in the same order.
        ClientPlayNetworking.registerGlobalReceiver(Bravitro.METEOR_IMPACT_PACKET, (client, handler, buf, responseSender) -> {
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();
            float radius = buf.readFloat();

            // Only plain values read above are captured, so the buffer is no longer needed when
            // this task runs later on the client thread.
            client.execute(() -> {
                // There is nothing to measure from while client.field_1724 is null, so the packet
                // is ignored then.
                if (client.field_1724 == null) return;
                double distance = client.field_1724.method_19538().method_1022(new class_243(x, y, z));
                // The range grows with radius but never drops below 40: radius 5 gives max(30, 40)
                // = 40, and radius 10 gives 60.
                double maxRange = Math.max(radius * 6.0, 40.0);
                // Linear fade from 1 at the impact point to 0 at maxRange, clamped to 0 beyond it.
                float distanceFalloff = (float) Math.max(0.0, 1.0 - distance / maxRange);
                float falloff = MIN_FALLOFF + (1.0f - MIN_FALLOFF) * distanceFalloff;
                // Example with radius 5 at distance 20: distanceFalloff = 1 - 20/40 = 0.5 and
                // falloff = 0.12 + 0.88 * 0.5 = 0.56. That gives magnitude 6 + 18 * 0.56 = 16.08,
                // duration (int)(25 + 16.8) = 41 and flash 0.35 + 0.504 = 0.854. At or past the
                // range falloff is 0.12, giving 8.16, 28 and 0.458. On the point it is 1.0, giving
                // 24, 55 and 1.25.
                float magnitude = 6.0f + 18.0f * falloff;
                int duration = (int) (25 + 30 * falloff);
                float flash = 0.35f + 0.9f * falloff;
                startScreenShake(magnitude, duration, flash);
            });
        });

        // The rumble packet carries the same three doubles followed by a strength float. It
        // produces a short, weak shake with no flash.
        ClientPlayNetworking.registerGlobalReceiver(Bravitro.METEOR_RUMBLE_PACKET, (client, handler, buf, responseSender) -> {
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();
            float rumbleStrength = buf.readFloat();

            client.execute(() -> {
                if (client.field_1724 == null) return;
                double distance = client.field_1724.method_19538().method_1022(new class_243(x, y, z));
                // The range is fixed at 150 whatever the strength, unlike the impact receiver,
                // whose range scales with radius.
                double normalizeRange = 150.0;
                float distanceFalloff = (float) Math.max(0.0, 1.0 - distance / normalizeRange);
                float falloff = MIN_FALLOFF + (1.0f - MIN_FALLOFF) * distanceFalloff;
                // Strength enters linearly through the 0.1 factor. At distance 75, falloff = 0.12
                // + 0.88 * 0.5 = 0.56, and strength 10 gives 1 + 6 * 0.56 * 10 * 0.1 = 4.36. A
                // strength of 0 gives 1.0 at any distance.
                float magnitude = 1.0f + 6.0f * falloff * rumbleStrength * 0.1f;
                int duration = 8; // Короткий всплеск
                // Flash strength 0 leaves flashAlpha unchanged, because startScreenShake keeps the
                // larger of the current and the new value.
                startScreenShake(magnitude, duration, 0.0f);
            });
        });
        // Регистрируем команды
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // Every subcommand hangs under this root, so the requires predicate here gates the
            // whole tree. Brigadier offers no child of a node whose requirement fails, either for
            // suggestions or for execution.
            dispatcher.register(ClientCommandManager.literal("cutscene")
                            .requires(source -> source.method_9259(2))
                            // === Базовый запуск из конфига ===
                            .executes(context -> {
                                // Only flags are set here, and the screen opens at the end of a
                                // later client tick. playCustom false means the frames come from
                                // Config.load() alone, and pendingFrames is ignored.
                                shouldOpenCutscene = true;
                                playCustom = false;
                                // Feedback is sent only when the source reports a client; the
                                // flags are set either way.
                                if (context.getSource().getClient() != null) {
                                    context.getSource().sendFeedback(class_2561.method_43470("§aЗапуск кат-сцены из конфига..."));
                                }
                                return 1;
                            })

                            // === /cutscene run <name> — загрузить и сразу воспроизвести сцену по имени ===
                            .then(ClientCommandManager.literal("run")
                                    .then(ClientCommandManager.argument("name", StringArgumentType.string())
                                            .executes(context -> {
                                                // name is a Brigadier string(), so a name with
                                                // spaces or with characters outside the unquoted set
                                                // must be written in quotes.
                                                String name = StringArgumentType.getString(context, "name");
                                                try {
                                                    List<Config.Frame> frames = Config.loadScene(name);
                                                    // An empty result is rejected before pendingFrames
                                                    // is touched, so the editor list survives a failed
                                                    // run.
                                                    if (frames.isEmpty()) {
                                                        context.getSource().sendError(class_2561.method_43470("§cСцена пуста или повреждена: §e" + name));
                                                        return 0;
                                                    }
                                                    // The loaded frames replace the editor contents, so
                                                    // anything built with elements add is discarded. The
                                                    // loaded scene then stays in the list for elements
                                                    // play or save.
                                                    pendingFrames.clear();
                                                    pendingFrames.addAll(frames);
                                                    shouldOpenCutscene = true;
                                                    playCustom = true;
                                                    context.getSource().sendFeedback(
                                                            class_2561.method_43470("§aЗапуск сцены: §e" + name + " §a(" + frames.size() + " кадр(ов))")
                                                    );
                                                } catch (IOException e) {
                                                    context.getSource().sendError(class_2561.method_43470("§cОшибка загрузки сцены: " + e.getMessage()));
                                                }
                                                return 1;
                                            })
                                    )
                            )

                            // === /cutscene elements — работа с многокадровой сценой ===
                            .then(ClientCommandManager.literal("elements")

                                    // Очистить список
                                    .then(ClientCommandManager.literal("clear")
                                            .executes(context -> {
                                                pendingFrames.clear();
                                                context.getSource().sendFeedback(class_2561.method_43470("§aСписок кадров кат-сцены очищен."));
                                                return 1;
                                            })
                                    )

                                    // Добавить текст в кадр N
                                    .then(ClientCommandManager.literal("add")
                                            .then(ClientCommandManager.argument("frame", IntegerArgumentType.integer(1))
                                                    .then(ClientCommandManager.literal("text")
                                                            .then(ClientCommandManager.argument("x", IntegerArgumentType.integer())
                                                                    .then(ClientCommandManager.argument("y", IntegerArgumentType.integer())
                                                                            .then(ClientCommandManager.argument("size", FloatArgumentType.floatArg())
                                                                                    .then(ClientCommandManager.argument("value", StringArgumentType.greedyString())
                                                                                            .executes(context -> {
                                                                                                // The integer(1) bound rejects frame numbers below 1
                                                                                                // during parsing, so frameNum - 1 is never negative
                                                                                                // below.
                                                                                                int frameNum = IntegerArgumentType.getInteger(context, "frame");
                                                                                                int x = IntegerArgumentType.getInteger(context, "x");
                                                                                                int y = IntegerArgumentType.getInteger(context, "y");
                                                                                                float size = FloatArgumentType.getFloat(context, "size");
                                                                                                // value is a greedy string, which is why it is the
                                                                                                // last argument: it takes the rest of the input,
                                                                                                // spaces included.
                                                                                                String value = StringArgumentType.getString(context, "value");
                                                                                                // Pads pendingFrames with empty frames up to
                                                                                                // frameNum. Adding to frame 3 of an empty list
                                                                                                // creates frames 1 and 2 empty and puts the element
                                                                                                // at index 2.
                                                                                                ensureFrameExists(frameNum);
                                                                                                // Elements are appended, so their order within a
                                                                                                // frame is the order in which the commands were run.
                                                                                                pendingFrames.get(frameNum - 1).elements.add(
                                                                                                        new Config.SceneElement("TEXT", value, x, y, size)
                                                                                                );
                                                                                                context.getSource().sendFeedback(
                                                                                                        class_2561.method_43470("§aТекст добавлен в кадр §e" + frameNum)
                                                                                                );
                                                                                                return 1;
                                                                                            })
                                                                                    )
                                                                            )
                                                                    )
                                                            )
                                                    )

                                                    // Добавить текстуру в кадр N
                                                    .then(ClientCommandManager.literal("texture")
                                                            .then(ClientCommandManager.argument("x", IntegerArgumentType.integer())
                                                                    .then(ClientCommandManager.argument("y", IntegerArgumentType.integer())
                                                                            .then(ClientCommandManager.argument("scale", FloatArgumentType.floatArg())
                                                                                    .then(ClientCommandManager.argument("identifier", StringArgumentType.string())
                                                                                            .executes(context -> {
                                                                                                int frameNum = IntegerArgumentType.getInteger(context, "frame");
                                                                                                int x = IntegerArgumentType.getInteger(context, "x");
                                                                                                int y = IntegerArgumentType.getInteger(context, "y");
                                                                                                float scale = FloatArgumentType.getFloat(context, "scale");
                                                                                                // identifier is a Brigadier string(). An id
                                                                                                // containing a namespace colon falls outside the
                                                                                                // unquoted character set and must be written in
                                                                                                // quotes; the value is stored as given.
                                                                                                String id = StringArgumentType.getString(context, "identifier");
                                                                                                ensureFrameExists(frameNum);
                                                                                                pendingFrames.get(frameNum - 1).elements.add(
                                                                                                        new Config.SceneElement("TEXTURE", id, x, y, scale)
                                                                                                );
                                                                                                context.getSource().sendFeedback(
                                                                                                        class_2561.method_43470("§aТекстура добавлена в кадр §e" + frameNum)
                                                                                                );
                                                                                                return 1;
                                                                                            })
                                                                                    )
                                                                            )
                                                                    )
                                                            )
                                                    )

                                                    // Добавить предмет (ItemStack) в кадр N
                                                    .then(ClientCommandManager.literal("item")
                                                            .then(ClientCommandManager.argument("x", IntegerArgumentType.integer())
                                                                    .then(ClientCommandManager.argument("y", IntegerArgumentType.integer())
                                                                            .then(ClientCommandManager.argument("scale", FloatArgumentType.floatArg())
                                                                                    .then(ClientCommandManager.argument("item_id", StringArgumentType.string())
                                                                                            .executes(context -> {
                                                                                                int frameNum = IntegerArgumentType.getInteger(context, "frame");
                                                                                                int x = IntegerArgumentType.getInteger(context, "x");
                                                                                                int y = IntegerArgumentType.getInteger(context, "y");
                                                                                                float scale = FloatArgumentType.getFloat(context, "scale");
                                                                                                // The same quoting rule applies to item_id, and the
                                                                                                // string is stored unchecked. Resolving it into an
                                                                                                // item happens wherever the ITEM element is
                                                                                                // consumed.
                                                                                                String itemId = StringArgumentType.getString(context, "item_id");
                                                                                                ensureFrameExists(frameNum);
                                                                                                pendingFrames.get(frameNum - 1).elements.add(
                                                                                                        new Config.SceneElement("ITEM", itemId, x, y, scale)
                                                                                                );
                                                                                                context.getSource().sendFeedback(
                                                                                                        class_2561.method_43470("§aПредмет " + itemId + " добавлен в кадр §e" + frameNum)
                                                                                                );
                                                                                                return 1;
                                                                                            })
                                                                                    )
                                                                            )
                                                                    )
                                                            )
                                                    )

                                                    // Добавить рисунок (траектория курсора) в кадр N.
                                                    // points — список точек вида "x1,y1;x2,y2;..." (разделитель ';')
                                                    .then(ClientCommandManager.literal("draw")
                                                            .then(ClientCommandManager.argument("brush", FloatArgumentType.floatArg(0.5f))
                                                                    .then(ClientCommandManager.argument("points", StringArgumentType.greedyString())
                                                                            .executes(context -> {
                                                                                // brush uses floatArg(0.5f), so the parser rejects a
                                                                                // value below 0.5 before this runs. The value is
                                                                                // stored as the element's scale.
                                                                                int frameNum = IntegerArgumentType.getInteger(context, "frame");
                                                                                float brush = FloatArgumentType.getFloat(context, "brush");
                                                                                String rawPoints = StringArgumentType.getString(context, "points");
                                                                                // points is greedy, so an input such as
                                                                                // 10,10;20,15;30,30 reaches parseDrawPoints as one
                                                                                // string, and every parsed pair becomes one int[].
                                                                                List<int[]> parsed = Config.parseDrawPoints(rawPoints);
                                                                                // Unreadable input is rejected before
                                                                                // ensureFrameExists, so a bad draw command never
                                                                                // pads the frame list.
                                                                                if (parsed.isEmpty()) {
                                                                                    context.getSource().sendError(class_2561.method_43470("§cНе удалось распознать точки. Формат: x1,y1;x2,y2;..."));
                                                                                    return 0;
                                                                                }
                                                                                ensureFrameExists(frameNum);
                                                                                // Точки передаются закодированной строкой, размер кисти — как масштаб,
                                                                                // позиция элемента не используется (0,0).
                                                                                pendingFrames.get(frameNum - 1).elements.add(
                                                                                        new Config.SceneElement("DRAW", Config.encodeDrawPoints(parsed), 0, 0, brush)
                                                                                );
                                                                                // The reported count is the number of parsed points,
                                                                                // not the number of elements in the frame.
                                                                                context.getSource().sendFeedback(
                                                                                        class_2561.method_43470("§aРисунок добавлен в кадр §e" + frameNum + " §a(" + parsed.size() + " точек)")
                                                                                );
                                                                                return 1;
                                                                            })
                                                                    )
                                                            )
                                                    )
                                            )
                                    )

                                    // Запустить созданную многокадровую сцену
                                    .then(ClientCommandManager.literal("play")
                                            .executes(context -> {
                                                // Play needs at least one frame, but those frames
                                                // may hold no elements, for example frames created
                                                // only by ensureFrameExists padding.
                                                if (pendingFrames.isEmpty()) {
                                                    context.getSource().sendError(class_2561.method_43470("§cСписок пуст! Сначала добавьте элементы в кадры."));
                                                    return 0;
                                                }
                                                // Setting both flags makes the tick handler swap a
                                                // copy of pendingFrames in for the loaded frames.
                                                shouldOpenCutscene = true;
                                                playCustom = true;
                                                context.getSource().sendFeedback(class_2561.method_43470("§aЗапуск многокадровой кат-сцены..."));
                                                return 1;
                                            })
                                    )

                                    // Сохранить сцену под именем
                                    .then(ClientCommandManager.literal("save")
                                            .then(ClientCommandManager.argument("name", StringArgumentType.string())
                                                    .executes(context -> {
                                                        String name = StringArgumentType.getString(context, "name");
                                                        // An empty editor list is refused, so a save never
                                                        // writes a scene with no frames from this command.
                                                        if (pendingFrames.isEmpty()) {
                                                            context.getSource().sendError(class_2561.method_43470("§cНечего сохранять — список кадров пуст."));
                                                            return 0;
                                                        }
                                                        try {
                                                            // pendingFrames is passed directly and is not
                                                            // cleared after saving, so editing can continue and
                                                            // the scene can be saved again under another name.
                                                            Config.saveScene(name, pendingFrames);
                                                            context.getSource().sendFeedback(
                                                                    class_2561.method_43470("§aСцена сохранена в файл: §e" + name + ".json")
                                                            );
                                                        } catch (IOException e) {
                                                            context.getSource().sendError(class_2561.method_43470("§cОшибка сохранения: " + e.getMessage()));
                                                        }
                                                        return 1;
                                                    })
                                            )
                                    )

                                    // Загрузить сцену из файла в текущий редактор
                                    .then(ClientCommandManager.literal("load")
                                            .then(ClientCommandManager.argument("name", StringArgumentType.string())
                                                    .executes(context -> {
                                                        // Unlike run, this only fills the editor and sets no
                                                        // flags. Nothing opens until elements play.
                                                        String name = StringArgumentType.getString(context, "name");
                                                        try {
                                                            List<Config.Frame> frames = Config.loadScene(name);
                                                            // There is no empty check here, unlike run: an empty
                                                            // result clears the editor list, and a later
                                                            // elements play then reports the list as empty.
                                                            pendingFrames.clear();
                                                            pendingFrames.addAll(frames);
                                                            context.getSource().sendFeedback(
                                                                    class_2561.method_43470("§aЗагружено кадров: §e" + frames.size() + " §aиз §e" + name)
                                                            );
                                                        } catch (IOException e) {
                                                            context.getSource().sendError(class_2561.method_43470("§cОшибка загрузки: " + e.getMessage()));
                                                        }
                                                        return 1;
                                                    })
                                            )
                                    )

                                    // Список всех сохранённых сцен
                                    .then(ClientCommandManager.literal("list")
                                            .executes(context -> {
                                                // When nothing is saved, the absolute scenes
                                                // directory is shown instead, so the user can see
                                                // where files are expected.
                                                List<String> scenes = Config.listScenes();
                                                if (scenes.isEmpty()) {
                                                    context.getSource().sendFeedback(class_2561.method_43470("§7Сохранённых сцен нет. Папка: " + Config.getScenesDir().getAbsolutePath()));
                                                } else {
                                                    context.getSource().sendFeedback(class_2561.method_43470("§aСохранённые сцены (§e" + scenes.size() + "§a):"));
                                                    for (String s : scenes) {
                                                        context.getSource().sendFeedback(class_2561.method_43470("  §7- §e" + s));
                                                    }
                                                }
                                                return 1;
                                            })
                                    )

                                    // Удалить сохранённую сцену
                                    .then(ClientCommandManager.literal("delete")
                                            .then(ClientCommandManager.argument("name", StringArgumentType.string())
                                                    .executes(context -> {
                                                        String name = StringArgumentType.getString(context, "name");
                                                        // deleteScene reports its outcome as a boolean, and
                                                        // a false result is shown as a scene that was not
                                                        // found.
                                                        boolean ok = Config.deleteScene(name);
                                                        if (ok) {
                                                            context.getSource().sendFeedback(class_2561.method_43470("§aСцена удалена: §e" + name));
                                                        } else {
                                                            context.getSource().sendError(class_2561.method_43470("§cСцена не найдена: §e" + name));
                                                        }
                                                        return 1;
                                                    })
                                            )
                                    )
                            )
            );
        });

        // Реагируем на флаг открытия кат-сцены в игровом цикле
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The flag is checked on every tick. Only the first tick after a request does any
            // work, because the finally block clears the flag.
            if (shouldOpenCutscene && client != null) {
                try {
                    // Loaded even in custom mode, so the rest of the loaded Config is kept and
                    // only its frames are replaced. config.text is also needed by the fallback
                    // below.
                    Config config = Config.load();

                    // The list is copied with new ArrayList, so later elements commands do not
                    // resize the list the open screen holds. The Frame objects inside are still
                    // shared.
                    if (playCustom) {
                        // Используем многокадровый список
                        config.frames = new ArrayList<>(pendingFrames);
                    }

                    // Если кадров нет — создаём базовую сцену с одним текстовым элементом
                    if (config.frames == null || config.frames.isEmpty()) {
                        // When neither source gives any frames (null or empty), one frame is built
                        // with a TEXT element from config.text at (50, 50) and size 30, so WScreen
                        // is never given an empty frame list from here.
                        config.frames = new ArrayList<>();
                        Config.Frame fallbackFrame = new Config.Frame();
                        fallbackFrame.elements.add(
                                new Config.SceneElement("TEXT", config.text, 50, 50, 30f)
                        );
                        config.frames.add(fallbackFrame);
                    }

                    // The new WScreen is passed to client.method_1507 inside the tick callback, so
                    // it runs on the client thread rather than inside the command handler.
                    client.method_1507(new WScreen(config));
                } catch (Exception e) {
                    // Any failure while loading or building the scene is printed and dropped, and
                    // no screen opens for that request.
                    e.printStackTrace();
                } finally {
                    // Clearing the flags in finally also covers the failure path, so a failing
                    // load is not retried on every following tick.
                    shouldOpenCutscene = false;
                    playCustom = false;
                }
            }
        });

        // Тик тряски камеры и затухание вспышки, пока игрок в мире
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Both the shake and the fade pause while client.field_1724 is null, so a flash left
            // running at that moment keeps its value until the field is set again.
            if (client.field_1724 == null) return;
            // CameraShake advances once per client tick, which is why startScreenShake passes the
            // duration as a number of ticks.
            CameraShake.tick();
            if (flashAlpha > 0f) {
                // Decays by 0.06 per tick and is clamped at 0. The strongest impact flash of 1.25
                // lasts 21 ticks; a far impact's 0.458 lasts 8.
                flashAlpha = Math.max(0f, flashAlpha - 0.06f);
            }
        });

        // Отрисовка вспышки поверх HUD
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            // The callback runs every frame, so it returns at once while there is no flash to
            // draw.
            if (flashAlpha <= 0f) return;
            // The callback receives only drawContext and tickDelta, so the client instance is
            // fetched through the static class_310.method_1551.
            class_310 client = class_310.method_1551();
            int width = client.method_22683().method_4486();
            int height = client.method_22683().method_4502();
            // Maps flashAlpha onto 0 to 130. A flash of 0.854 gives (int)111.02 = 111, and the
            // maximum 1.25 gives 162. The & 0xFF mask leaves these values unchanged but keeps any
            // result within one byte before the shift.
            int alpha = (int) (flashAlpha * 130) & 0xFF;
            // The alpha goes into the top byte of an ARGB int, above the fixed 24-bit colour
            // constant. Masking to 8 bits keeps the shift from touching the colour bits.
            int color = (alpha << 24) | 0xFF4A18;
            // Fills from (0, 0) to width and height, so the overlay covers the whole area those
            // two values describe.
            drawContext.method_25294(0, 0, width, height, color);
        });
    }

    /**
     * Shared by both meteor receivers: it starts the shake through CameraShake and can raise the
     * flash but never lower it.
     */
    private static void startScreenShake(float magnitude, int durationTicks, float flashStrength) {
        CameraShake.start(magnitude, durationTicks);
        // Taking the maximum means overlapping impacts keep the brightest flash, and a rumble's
        // strength of 0 leaves a running flash alone.
        flashAlpha = Math.max(flashAlpha, flashStrength);
    }

    // Гарантирует что список кадров достаточно длинный
    private static void ensureFrameExists(int frameNum) {
        // Adds empty frames until the size reaches frameNum, and leaves a list that is already
        // long enough unchanged. Afterwards frameNum is a valid 1-based index.
        while (pendingFrames.size() < frameNum) {
            pendingFrames.add(new Config.Frame());
        }
    }
}
