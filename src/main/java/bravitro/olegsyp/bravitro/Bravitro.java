/*
 * Wires up a Fabric mod at startup and exposes its features as operator commands. onInitialize
 * first loads ModConfig, then registers entities, items, block entities, blocks, event handlers, a
 * server-start update check and the badge item. It then registers three command trees.
 * /playcutscene merges a scene's frames into the main cutscene config and sends the JSON to
 * players over a custom packet. /meteor spawns full, mini and structureless meteors through
 * MeteorEntity.launch, and /portals reads or toggles the portal flags held in ModConfig.
 */
package bravitro.olegsyp.bravitro;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import bravitro.olegsyp.bravitro.block.ModBlockEntities;
import bravitro.olegsyp.bravitro.block.ModBlocks;
import bravitro.olegsyp.bravitro.config.Config;
import bravitro.olegsyp.bravitro.config.ModConfig;
import bravitro.olegsyp.bravitro.entity.ExplosiveDebrisTracker;
import bravitro.olegsyp.bravitro.entity.MeteorEntity;
import bravitro.olegsyp.bravitro.entity.ModEntities;
import bravitro.olegsyp.bravitro.item.ModItems;
import bravitro.olegsyp.bravitro.item.BravitroBadgeItem;
import bravitro.olegsyp.bravitro.item.ZeroCompassWarningHandler;
import bravitro.olegsyp.bravitro.utils.AutoUpdater;

/**
 * Fabric calls onInitialize on the instance it creates. Every helper the commands reach is static,
 * so command handlers never depend on that instance.
 */
public class Bravitro implements ModInitializer {
	/**
	 * Used as the namespace of the packet identifiers and as the logger name. The badge
	 * registration spells out "bravitro" on its own, so changing MOD_ID alone would not move the
	 * badge id.
	 */
	public static final String MOD_ID = "bravitro";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Channel identifier that sendCutscene writes to. A receiver is matched by this exact
	 * namespace and path, so renaming it changes the wire channel.
	 */
	public static final class_2960 PLAY_CUTSCENE_PACKET = new class_2960(MOD_ID, "play_cutscene");
	/**
	 * Further channel identifiers under the same namespace, kept as public constants beside the
	 * cutscene channel.
	 */
	public static final class_2960 METEOR_IMPACT_PACKET = new class_2960(MOD_ID, "meteor_impact");
	public static final class_2960 METEOR_RUMBLE_PACKET = new class_2960(MOD_ID, "meteor_rumble");
	/**
	 * The item is created when the class loads and registered under bravitro:badge in
	 * onInitialize. maxCount(1) keeps it from stacking.
	 */
	public static final class_1792 BADGE_ITEM = new BravitroBadgeItem(new FabricItemSettings().maxCount(1));

	int delayTicks = 0;

	/**
	 * Fall time when landTimeSeconds is omitted.
	 */
	private static final int DEFAULT_FLIGHT_SECONDS = 6;
	/**
	 * Rock radius used when the mini rock command omits it. The radius argument itself accepts 1
	 * to 12.
	 */
	private static final int DEFAULT_MINI_ROCK_RADIUS = 3;

	@Override
    public void onInitialize() {
		// Config is loaded before any registration or command, so the /portals handlers read and
		// write flags that are already initialized.
		ModConfig.loadConfig();

		// Content registration runs during mod initialization, before the game's registries are
		// frozen. Moving these calls into a later event would fail.
		ModEntities.registerModEntities();
		ModItems.registerModItems();
		ModBlockEntities.registerModBlockEntities();
		ModBlocks.registerModBlocks();
		// Static init hooks for handlers that live in other classes. They run once per mod load,
		// alongside the content registrations.
		ZeroCompassWarningHandler.init();
		ExplosiveDebrisTracker.init();
		// The update check runs on every server start rather than at mod load, with null as its
		// argument.
		ServerLifecycleEvents.SERVER_STARTED.register(server -> AutoUpdater.checkForUpdate(null));
		// Adds BADGE_ITEM to the item registry under the id bravitro:badge. The item object itself
		// already exists from class loading.
		class_2378.method_10230(class_7923.field_41178, new class_2960("bravitro", "badge"), BADGE_ITEM);

		// The callback runs whenever a command dispatcher is built, so the trees below are
		// registered again for each dispatcher. Every root is gated by a level-2 permission check
		// on the command source.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {

			// Accepts two shapes: playcutscene <target> <scene_name> and playcutscene all
			// <scene_name>. StringArgumentType.string() takes one word or a quoted phrase, so
			// scene names with spaces must be quoted.
			dispatcher.register(class_2170.method_9247("playcutscene")
					.requires(source -> source.method_9259(2))

					.then(class_2170.method_9244("target", class_2186.method_9305())
							.then(class_2170.method_9244("scene_name", StringArgumentType.string())
									.executes(context -> {
										// Resolves the selector to exactly one player. If it
										// matches none or several, the call throws
										// CommandSyntaxException, which this lambda does not
										// catch, so brigadier reports it and nothing is sent.
										class_3222 targetPlayer = class_2186.method_9315(context, "target");
										String sceneName = StringArgumentType.getString(context, "scene_name");

										// Only IOException from loading the scene or config is
										// handled. The error message names sceneName with ".json"
										// appended.
										try {
											String jsonString = Bravitro.buildCutsceneJson(sceneName);

											Bravitro.sendCutscene(targetPlayer, jsonString);

											// Feedback text is built lazily through a supplier.
											// The false flag keeps it from being broadcast to
											// other operators.
											context.getSource().method_9226(() -> class_2561.method_43470("\u00a7a\u0421\u0446\u0435\u043d\u0430 \u00a7e" + sceneName + " \u00a7a\u0443\u0441\u043f\u0435\u0448\u043d\u043e \u043e\u0442\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0430 \u0438\u0433\u0440\u043e\u043a\u0443 " + targetPlayer.method_5477().getString()), false);

										} catch (IOException e) {
											context.getSource().method_9213(class_2561.method_43470("\u00a7c\u041e\u0448\u0438\u0431\u043a\u0430: \u0424\u0430\u0439\u043b \u0441\u0446\u0435\u043d\u044b '" + sceneName + ".json' \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d \u043d\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0435."));
										}
										// Returns 1 on both the success and the error path, so the
										// command result counts as success even when the scene
										// file was not found.
										return 1;
									})
							)
					)

					.then(class_2170.method_9247("all")
							.then(class_2170.method_9244("scene_name", StringArgumentType.string())
									.executes(context -> {
										// In the all branch the JSON is built once, before the
										// loop. Every online player therefore gets the identical
										// string, and a missing scene sends nothing to anyone.
										String sceneName = StringArgumentType.getString(context, "scene_name");

										try {
											String jsonString = Bravitro.buildCutsceneJson(sceneName);

											// Takes the player list from the server's player
											// manager at execution time. With nobody online the
											// loop does nothing and the feedback reports a count
											// of 0.
											List<class_3222> players = context.getSource().method_9211().method_3760().method_14571();

											for (class_3222 player : players) {
												Bravitro.sendCutscene(player, jsonString);
											}

											context.getSource().method_9226(() -> class_2561.method_43470("\u00a7a\u0421\u0446\u0435\u043d\u0430 \u00a7e" + sceneName + " \u00a7a\u043e\u0442\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0430 \u0432\u0441\u0435\u043c \u0438\u0433\u0440\u043e\u043a\u0430\u043c (\u00a7e" + players.size() + "\u00a7a)"), false);

										} catch (IOException e) {
											context.getSource().method_9213(class_2561.method_43470("\u00a7c\u041e\u0448\u0438\u0431\u043a\u0430: \u0424\u0430\u0439\u043b \u0441\u0446\u0435\u043d\u044b '" + sceneName + ".json' \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d \u043d\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0435."));
										}
										// Same convention as the single-target branch: 1 is
										// returned even after reporting the missing file.
										return 1;
									})
							)
					)
			);

			// Each optional argument is nested under the one before it, so a later one can only be
			// given together with all earlier ones; setting speed, for example, also requires
			// radius and damage. Omitted values fall back to radius 6, damage 40, speed 1.0 and a
			// fall of DEFAULT_FLIGHT_SECONDS.
			dispatcher.register(class_2170.method_9247("meteor")
					.requires(source -> source.method_9259(2))
					.then(class_2170.method_9247("strike")
							.then(class_2170.method_9244("target", class_2186.method_9305())
								.then(class_2170.method_9244("schematic", StringArgumentType.string())
									.executes(context -> launchMeteorAtPlayer(context, 6f, 40f, 1.0f, DEFAULT_FLIGHT_SECONDS))
									.then(class_2170.method_9244("radius", FloatArgumentType.floatArg(1f, 32f))
										.executes(context -> launchMeteorAtPlayer(context,
											FloatArgumentType.getFloat(context, "radius"), 40f, 1.0f, DEFAULT_FLIGHT_SECONDS))
										.then(class_2170.method_9244("damage", FloatArgumentType.floatArg(0f))
											.executes(context -> launchMeteorAtPlayer(context,
												FloatArgumentType.getFloat(context, "radius"),
												FloatArgumentType.getFloat(context, "damage"), 1.0f, DEFAULT_FLIGHT_SECONDS))
											.then(class_2170.method_9244("speed", FloatArgumentType.floatArg(0.1f, 10f))
												.executes(context -> launchMeteorAtPlayer(context,
													FloatArgumentType.getFloat(context, "radius"),
													FloatArgumentType.getFloat(context, "damage"),
													FloatArgumentType.getFloat(context, "speed"), DEFAULT_FLIGHT_SECONDS))
												.then(class_2170.method_9244("landTimeSeconds", IntegerArgumentType.integer(1, 300))
													.executes(context -> launchMeteorAtPlayer(context,
														FloatArgumentType.getFloat(context, "radius"),
														FloatArgumentType.getFloat(context, "damage"),
														FloatArgumentType.getFloat(context, "speed"),
														IntegerArgumentType.getInteger(context, "landTimeSeconds")))))))))
							.then(class_2170.method_9247("at")
								.then(class_2170.method_9244("pos", class_2262.method_9698())
									.then(class_2170.method_9244("schematic", StringArgumentType.string())
										.executes(context -> launchMeteorAtPos(context, 6f, 40f, 1.0f, DEFAULT_FLIGHT_SECONDS))
										.then(class_2170.method_9244("radius", FloatArgumentType.floatArg(1f, 32f))
											.executes(context -> launchMeteorAtPos(context,
												FloatArgumentType.getFloat(context, "radius"), 40f, 1.0f, DEFAULT_FLIGHT_SECONDS))
											.then(class_2170.method_9244("damage", FloatArgumentType.floatArg(0f))
												.executes(context -> launchMeteorAtPos(context,
													FloatArgumentType.getFloat(context, "radius"),
													FloatArgumentType.getFloat(context, "damage"), 1.0f, DEFAULT_FLIGHT_SECONDS))
												.then(class_2170.method_9244("speed", FloatArgumentType.floatArg(0.1f, 10f))
													.executes(context -> launchMeteorAtPos(context,
														FloatArgumentType.getFloat(context, "radius"),
														FloatArgumentType.getFloat(context, "damage"),
														FloatArgumentType.getFloat(context, "speed"), DEFAULT_FLIGHT_SECONDS))
													.then(class_2170.method_9244("landTimeSeconds", IntegerArgumentType.integer(1, 300))
														.executes(context -> launchMeteorAtPos(context,
															FloatArgumentType.getFloat(context, "radius"),
															FloatArgumentType.getFloat(context, "damage"),
															FloatArgumentType.getFloat(context, "speed"),
															IntegerArgumentType.getInteger(context, "landTimeSeconds")))))))))))
					.then(class_2170.method_9247("mini")
							.then(class_2170.method_9244("target", class_2186.method_9305())
								.then(class_2170.method_9244("schematic", StringArgumentType.string())
									.executes(context -> launchMiniMeteorAtPlayer(context, DEFAULT_FLIGHT_SECONDS, false))
									.then(class_2170.method_9244("landTimeSeconds", IntegerArgumentType.integer(1, 300))
										.executes(context -> launchMiniMeteorAtPlayer(context,
											IntegerArgumentType.getInteger(context, "landTimeSeconds"), false))
										.then(class_2170.method_9244("alloyCore", BoolArgumentType.bool())
											.executes(context -> launchMiniMeteorAtPlayer(context,
												IntegerArgumentType.getInteger(context, "landTimeSeconds"),
												BoolArgumentType.getBool(context, "alloyCore")))))))
							.then(class_2170.method_9247("at")
								.then(class_2170.method_9244("pos", class_2262.method_9698())
									.then(class_2170.method_9244("schematic", StringArgumentType.string())
										.executes(context -> launchMiniMeteorAtPos(context, DEFAULT_FLIGHT_SECONDS, false))
										.then(class_2170.method_9244("landTimeSeconds", IntegerArgumentType.integer(1, 300))
											.executes(context -> launchMiniMeteorAtPos(context,
												IntegerArgumentType.getInteger(context, "landTimeSeconds"), false))
											.then(class_2170.method_9244("alloyCore", BoolArgumentType.bool())
												.executes(context -> launchMiniMeteorAtPos(context,
													IntegerArgumentType.getInteger(context, "landTimeSeconds"),
													BoolArgumentType.getBool(context, "alloyCore"))))))))
							.then(class_2170.method_9247("rock")
								.then(class_2170.method_9244("target", class_2186.method_9305())
									.executes(context -> launchMiniRockAtPlayer(context, DEFAULT_MINI_ROCK_RADIUS, DEFAULT_FLIGHT_SECONDS, false))
									.then(class_2170.method_9244("radius", IntegerArgumentType.integer(1, 12))
										.executes(context -> launchMiniRockAtPlayer(context,
											IntegerArgumentType.getInteger(context, "radius"), DEFAULT_FLIGHT_SECONDS, false))
										.then(class_2170.method_9244("landTimeSeconds", IntegerArgumentType.integer(1, 300))
											.executes(context -> launchMiniRockAtPlayer(context,
												IntegerArgumentType.getInteger(context, "radius"),
												IntegerArgumentType.getInteger(context, "landTimeSeconds"), false))
											.then(class_2170.method_9244("alloyCore", BoolArgumentType.bool())
												.executes(context -> launchMiniRockAtPlayer(context,
													IntegerArgumentType.getInteger(context, "radius"),
													IntegerArgumentType.getInteger(context, "landTimeSeconds"),
													BoolArgumentType.getBool(context, "alloyCore")))))))
								.then(class_2170.method_9247("at")
									.then(class_2170.method_9244("pos", class_2262.method_9698())
										.executes(context -> launchMiniRockAtPos(context, DEFAULT_MINI_ROCK_RADIUS, DEFAULT_FLIGHT_SECONDS, false))
										.then(class_2170.method_9244("radius", IntegerArgumentType.integer(1, 12))
											.executes(context -> launchMiniRockAtPos(context,
												IntegerArgumentType.getInteger(context, "radius"), DEFAULT_FLIGHT_SECONDS, false))
											.then(class_2170.method_9244("landTimeSeconds", IntegerArgumentType.integer(1, 300))
												.executes(context -> launchMiniRockAtPos(context,
													IntegerArgumentType.getInteger(context, "radius"),
													IntegerArgumentType.getInteger(context, "landTimeSeconds"), false))
												.then(class_2170.method_9244("alloyCore", BoolArgumentType.bool())
													.executes(context -> launchMiniRockAtPos(context,
														IntegerArgumentType.getInteger(context, "radius"),
														IntegerArgumentType.getInteger(context, "landTimeSeconds"),
														BoolArgumentType.getBool(context, "alloyCore")))))))))));

			// portals with no argument prints both flags. portals nether <bool> and portals end
			// <bool> each set one flag through ModConfig.
			dispatcher.register(class_2170.method_9247("portals")
					.requires(source -> source.method_9259(2))
					.then(class_2170.method_9247("nether")
							.then(class_2170.method_9244("enabled", BoolArgumentType.bool())
									.executes(context -> {
										boolean enabled = BoolArgumentType.getBool(context, "enabled");
										// Writes the flag through ModConfig. Whether the change
										// persists beyond the running server depends on that
										// class.
										ModConfig.setNetherEnabled(enabled);
										// The true flag broadcasts this change to other operators
										// as well, unlike the read-only and meteor feedback
										// messages, which pass false.
										context.getSource().method_9226(() -> class_2561.method_43470("\u00a7a\u0422\u0435\u043b\u0435\u043f\u043e\u0440\u0442 \u0447\u0435\u0440\u0435\u0437 \u043f\u043e\u0440\u0442\u0430\u043b \u00a76\u041d\u0435\u0437\u0435\u0440\u0430 \u00a7a\u0442\u0435\u043f\u0435\u0440\u044c " + (enabled ? "\u00a7a\u0432\u043a\u043b\u044e\u0447\u0451\u043d" : "\u00a7c\u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d")), true);
										return 1;
									})))
					.then(class_2170.method_9247("end")
							.then(class_2170.method_9244("enabled", BoolArgumentType.bool())
									.executes(context -> {
										// Mirrors the nether branch for the end flag, reading the
										// same "enabled" argument name.
										boolean enabled = BoolArgumentType.getBool(context, "enabled");
										ModConfig.setEndEnabled(enabled);
										context.getSource().method_9226(() -> class_2561.method_43470("\u00a7a\u0422\u0435\u043b\u0435\u043f\u043e\u0440\u0442 \u0447\u0435\u0440\u0435\u0437 \u043f\u043e\u0440\u0442\u0430\u043b \u00a75\u042d\u043d\u0434\u0430 \u00a7a\u0442\u0435\u043f\u0435\u0440\u044c " + (enabled ? "\u00a7a\u0432\u043a\u043b\u044e\u0447\u0451\u043d" : "\u00a7c\u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d")), true);
										return 1;
									})))
					.executes(context -> {
						// Reads both flags at call time, so the message reflects any earlier
						// toggle made in this session.
						context.getSource().method_9226(() -> class_2561.method_43470("\u00a77\u041f\u043e\u0440\u0442\u0430\u043b \u041d\u0435\u0437\u0435\u0440\u0430: " + (ModConfig.isNetherEnabled() ? "\u00a7a\u0432\u043a\u043b\u044e\u0447\u0451\u043d" : "\u00a7c\u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d") + " \u00a77| \u041f\u043e\u0440\u0442\u0430\u043b \u042d\u043d\u0434\u0430: " + (ModConfig.isEndEnabled() ? "\u00a7a\u0432\u043a\u043b\u044e\u0447\u0451\u043d" : "\u00a7c\u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d")), false);
						return 1;
					})
			);
		});
        // Logged once after the command callback is registered. The commands themselves are added
        // later, when the dispatcher is built.
        LOGGER.info("Bravitro \u043c\u043e\u0434 \u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043d!");
	}

	/**
	 * Builds the JSON for the given scene: loads the main config
	 * and puts the frames of the named scene into it.
	 */
	private static String buildCutsceneJson(String sceneName) throws IOException {
		// The scene frames are loaded first, so a missing scene throws before the main config is
		// read. The loaded frames then replace whatever frames that config held.
		List<Config.Frame> frames = Config.loadScene(sceneName);
		Config configToSend = Config.load();
		configToSend.frames = frames;
		return configToSend.toJsonString();
	}

	/** Sends the finished scene JSON string to a single player */
	private static void sendCutscene(class_3222 player, String jsonString) {
		// A fresh buffer is created for every call. In the all branch each player is sent a
		// separately filled buffer rather than one buffer shared across sends.
		class_2540 buf = PacketByteBufs.create();
		// Integer.MAX_VALUE so the string length is not limited
		buf.method_10788(jsonString, Integer.MAX_VALUE);
		// Sends to one player only. Broadcasting is done by the caller's loop.
		ServerPlayNetworking.send(player, PLAY_CUTSCENE_PACKET, buf);
	}

	/**
	 * The target's block position is read once, when the command runs, and that position is passed
	 * to spawnMeteor. The world is the target's own world cast to the server world type, so the
	 * strike happens in the target's dimension.
	 */
	private static int launchMeteorAtPlayer(CommandContext<class_2168> context, float radius, float damage, float speed, int landTimeSeconds) throws CommandSyntaxException {
		class_3222 target = class_2186.method_9315(context, "target");
		String schematic = StringArgumentType.getString(context, "schematic");
		class_2338 pos = target.method_24515();

		// Any spawn failure inside MeteorEntity propagates out of the command. The feedback below
		// is sent only after spawnMeteor returns.
		spawnMeteor((class_3218) target.method_37908(), pos, schematic, radius, damage, speed, landTimeSeconds);

		context.getSource().method_9226(() -> class_2561.method_43470(
				"\u00a7a\u041c\u0435\u0442\u0435\u043e\u0440\u0438\u0442 \u00a7e" + schematic + " \u00a7a\u0437\u0430\u043f\u0443\u0449\u0435\u043d \u043d\u0430 \u0438\u0433\u0440\u043e\u043a\u0430 " + target.method_5477().getString()
						+ " \u00a77(\u0440\u0430\u0434\u0438\u0443\u0441 " + radius + ", \u0443\u0440\u043e\u043d " + damage
						+ ", \u0441\u043a\u043e\u0440\u043e\u0441\u0442\u044c \u0440\u0430\u0437\u043b\u0451\u0442\u0430 " + speed + ", \u043f\u0430\u0434\u0435\u043d\u0438\u0435 " + landTimeSeconds + " \u0441\u0435\u043a.)"
		), false);
		return 1;
	}

	/**
	 * Resolves the pos argument and spawns in the command source's world, not in a player's world.
	 * Coordinates are therefore interpreted in the sender's dimension.
	 */
	private static int launchMeteorAtPos(CommandContext<class_2168> context, float radius, float damage, float speed, int landTimeSeconds) throws CommandSyntaxException {
		class_2338 pos = class_2262.method_48299(context, "pos");
		String schematic = StringArgumentType.getString(context, "schematic");

		spawnMeteor(context.getSource().method_9225(), pos, schematic, radius, damage, speed, landTimeSeconds);

		context.getSource().method_9226(() -> class_2561.method_43470(
				"\u00a7a\u041c\u0435\u0442\u0435\u043e\u0440\u0438\u0442 \u00a7e" + schematic + " \u00a7a\u0437\u0430\u043f\u0443\u0449\u0435\u043d \u0432 \u0442\u043e\u0447\u043a\u0443 " + pos.method_23854()
						+ " \u00a77(\u0440\u0430\u0434\u0438\u0443\u0441 " + radius + ", \u0443\u0440\u043e\u043d " + damage
						+ ", \u0441\u043a\u043e\u0440\u043e\u0441\u0442\u044c \u0440\u0430\u0437\u043b\u0451\u0442\u0430 " + speed + ", \u043f\u0430\u0434\u0435\u043d\u0438\u0435 " + landTimeSeconds + " \u0441\u0435\u043a.)"
		), false);
		return 1;
	}

	/**
	 * Mini variant of the player strike. Radius, damage and speed are not arguments here, because
	 * spawnMiniMeteor fixes them.
	 */
	private static int launchMiniMeteorAtPlayer(CommandContext<class_2168> context, int landTimeSeconds, boolean alloyCore) throws CommandSyntaxException {
		class_3222 target = class_2186.method_9315(context, "target");
		String schematic = StringArgumentType.getString(context, "schematic");
		class_2338 pos = target.method_24515();

		// The landing point is the target's current block position, captured once as in
		// launchMeteorAtPlayer.
		spawnMiniMeteor((class_3218) target.method_37908(), pos, schematic, landTimeSeconds, alloyCore);

		context.getSource().method_9226(() -> class_2561.method_43470(
				"\u00a7a\u041c\u0438\u043d\u0438-\u043c\u0435\u0442\u0435\u043e\u0440\u0438\u0442 \u00a7e" + schematic + " \u00a7a\u0437\u0430\u043f\u0443\u0449\u0435\u043d \u043d\u0430 \u0438\u0433\u0440\u043e\u043a\u0430 " + target.method_5477().getString()
						+ " \u00a77(\u0431\u0435\u0437 \u0432\u0437\u0440\u044b\u0432\u0430, \u044f\u0434\u0440\u043e \u0441\u043f\u043b\u0430\u0432\u0430: " + (alloyCore ? "\u0434\u0430" : "\u043d\u0435\u0442") + ", \u043f\u0430\u0434\u0435\u043d\u0438\u0435 " + landTimeSeconds + " \u0441\u0435\u043a.)"
		), false);
		return 1;
	}

	/**
	 * Position variant of the mini meteor. It uses the command source's world, like
	 * launchMeteorAtPos.
	 */
	private static int launchMiniMeteorAtPos(CommandContext<class_2168> context, int landTimeSeconds, boolean alloyCore) throws CommandSyntaxException {
		class_2338 pos = class_2262.method_48299(context, "pos");
		String schematic = StringArgumentType.getString(context, "schematic");

		spawnMiniMeteor(context.getSource().method_9225(), pos, schematic, landTimeSeconds, alloyCore);

		context.getSource().method_9226(() -> class_2561.method_43470(
				"\u00a7a\u041c\u0438\u043d\u0438-\u043c\u0435\u0442\u0435\u043e\u0440\u0438\u0442 \u00a7e" + schematic + " \u00a7a\u0437\u0430\u043f\u0443\u0449\u0435\u043d \u0432 \u0442\u043e\u0447\u043a\u0443 " + pos.method_23854()
						+ " \u00a77(\u0431\u0435\u0437 \u0432\u0437\u0440\u044b\u0432\u0430, \u044f\u0434\u0440\u043e \u0441\u043f\u043b\u0430\u0432\u0430: " + (alloyCore ? "\u0434\u0430" : "\u043d\u0435\u0442") + ", \u043f\u0430\u0434\u0435\u043d\u0438\u0435 " + landTimeSeconds + " \u0441\u0435\u043a.)"
		), false);
		return 1;
	}

	/**
	 * Takes no schematic argument. The rock's size comes only from the integer radius, which
	 * defaults to DEFAULT_MINI_ROCK_RADIUS.
	 */
	private static int launchMiniRockAtPlayer(CommandContext<class_2168> context, int radius, int landTimeSeconds, boolean alloyCore) throws CommandSyntaxException {
		class_3222 target = class_2186.method_9315(context, "target");
		class_2338 pos = target.method_24515();

		spawnMiniRock((class_3218) target.method_37908(), pos, radius, landTimeSeconds, alloyCore);

		context.getSource().method_9226(() -> class_2561.method_43470(
				"\u00a7a\u041c\u0438\u043d\u0438-\u043c\u0435\u0442\u0435\u043e\u0440\u0438\u0442-\u043e\u0431\u043b\u043e\u043c\u043e\u043a \u00a7a\u0437\u0430\u043f\u0443\u0449\u0435\u043d \u043d\u0430 \u0438\u0433\u0440\u043e\u043a\u0430 " + target.method_5477().getString()
						+ " \u00a77(\u0431\u0435\u0437 \u0441\u0442\u0440\u0443\u043a\u0442\u0443\u0440\u044b, \u0440\u0430\u0434\u0438\u0443\u0441 " + radius + ", \u044f\u0434\u0440\u043e \u0441\u043f\u043b\u0430\u0432\u0430: " + (alloyCore ? "\u0434\u0430" : "\u043d\u0435\u0442") + ", \u043f\u0430\u0434\u0435\u043d\u0438\u0435 " + landTimeSeconds + " \u0441\u0435\u043a.)"
		), false);
		return 1;
	}

	/**
	 * Position variant of the rock, spawned in the command source's world at the resolved pos
	 * argument.
	 */
	private static int launchMiniRockAtPos(CommandContext<class_2168> context, int radius, int landTimeSeconds, boolean alloyCore) throws CommandSyntaxException {
		class_2338 pos = class_2262.method_48299(context, "pos");

		spawnMiniRock(context.getSource().method_9225(), pos, radius, landTimeSeconds, alloyCore);

		context.getSource().method_9226(() -> class_2561.method_43470(
				"\u00a7a\u041c\u0438\u043d\u0438-\u043c\u0435\u0442\u0435\u043e\u0440\u0438\u0442-\u043e\u0431\u043b\u043e\u043c\u043e\u043a \u00a7a\u0437\u0430\u043f\u0443\u0449\u0435\u043d \u0432 \u0442\u043e\u0447\u043a\u0443 " + pos.method_23854()
						+ " \u00a77(\u0431\u0435\u0437 \u0441\u0442\u0440\u0443\u043a\u0442\u0443\u0440\u044b, \u0440\u0430\u0434\u0438\u0443\u0441 " + radius + ", \u044f\u0434\u0440\u043e \u0441\u043f\u043b\u0430\u0432\u0430: " + (alloyCore ? "\u0434\u0430" : "\u043d\u0435\u0442") + ", \u043f\u0430\u0434\u0435\u043d\u0438\u0435 " + landTimeSeconds + " \u0441\u0435\u043a.)"
		), false);
		return 1;
	}

	/**
	 * Launches with 0 as the fourth argument and then overrides the settings on the returned
	 * entity. The result is gentle, does no impact damage, has scatter speed 1.0 and visual scale
	 * 0.6, and alloyCore is the only caller-controlled option.
	 */
	private static void spawnMiniMeteor(class_3218 world, class_2338 target, String schematicName, int landTimeSeconds, boolean alloyCore) {
		MeteorEntity meteor = MeteorEntity.launch(world, target, schematicName, 0, landTimeSeconds);
		meteor.setGentle(true);
		meteor.setImpactDamage(0f);
		meteor.setScatterSpeed(1.0);
		meteor.setIncludeAlloyCore(alloyCore);
		meteor.setVisualScale(0.6f);
	}

	private static void spawnMiniRock(class_3218 world, class_2338 target, int radius, int landTimeSeconds, boolean alloyCore) {
		// Passes an empty schematic name and sets the structureless flag together with a radius.
		// The shape therefore comes from setStructurelessRadius rather than from a schematic file.
		MeteorEntity meteor = MeteorEntity.launch(world, target, "", 0, landTimeSeconds);
		meteor.setGentle(true);
		meteor.setImpactDamage(0f);
		meteor.setScatterSpeed(1.0);
		meteor.setStructureless(true);
		meteor.setStructurelessRadius(radius);
		meteor.setIncludeAlloyCore(alloyCore);
		meteor.setVisualScale(0.6f);
	}

	/**
	 * Unlike the mini helpers, this one does not set gentle mode. Radius, damage and speed come
	 * straight from the command, which clamps radius to 1 to 32 and speed to 0.1 to 10.
	 */
	private static void spawnMeteor(class_3218 world, class_2338 target, String schematicName, float radius, float damage, float speed, int landTimeSeconds) {
		MeteorEntity meteor = MeteorEntity.launch(world, target, schematicName, 0, landTimeSeconds);
		meteor.setImpactRadius(radius);
		meteor.setImpactDamage(damage);
		meteor.setScatterSpeed(speed);
		// Scale grows linearly from 1.0 with radius. Radius 6 gives 1 + (6/32)*0.5 = 1.09375,
		// radius 32 gives 1.5 and radius 1 gives 1.015625.
		meteor.setVisualScale(1.0f + (radius / 32.0f) * 0.5f);
	}
}
