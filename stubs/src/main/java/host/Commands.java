// The host's vanilla commands a player needs here (/give, /tp, /setblock, /summon, /stop) and its /scan, on the stand-in game.
package host;

import java.util.Map;
import java.util.TreeMap;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2248;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

final class Commands {
    /**
     * One message serves every unknown item, block, entity, property or value, where vanilla
     * commands give each its own error.
     */
    private static final DynamicCommandExceptionType UNKNOWN = new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown id '" + id + "'"));

    private Commands() {}

    /** An id or block state written as one word, e.g. minecraft:basalt[axis=x]. */
    private static final ArgumentType<String> WORD = reader -> {
        // The word is taken as it is, so an unknown item or block fails only when the command
        // runs, where vanilla item and block-state arguments reject it while parsing and also
        // accept data in braces.
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        return reader.getString().substring(start, reader.getCursor());
    };

    /**
     * Fewer forms than vanilla: /give caps the count at 64, /tp has no destination-entity or
     * facing form, /setblock has no mode, and /summon needs the position that vanilla makes
     * optional.
     */
    static void register(CommandDispatcher<class_2168> d, Host host) {
        d.register(class_2170.method_9247("give").requires(s -> s.method_9259(2))
                .then(class_2170.method_9244("target", class_2186.method_9305())
                        .then(class_2170.method_9244("item", WORD)
                                .executes(c -> give(c, 1))
                                .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 64))
                                        .executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
        d.register(class_2170.method_9247("tp").requires(s -> s.method_9259(2))
                .then(class_2170.method_9244("target", class_2186.method_9305())
                        .then(class_2170.method_9244("pos", class_2262.method_9698())
                                .executes(c -> tp(c, Float.NaN, Float.NaN))
                                .then(class_2170.method_9244("yaw", FloatArgumentType.floatArg())
                                        .then(class_2170.method_9244("pitch", FloatArgumentType.floatArg(-90, 90))
                                                .executes(c -> tp(c, FloatArgumentType.getFloat(c, "yaw"), FloatArgumentType.getFloat(c, "pitch"))))))));
        d.register(class_2170.method_9247("setblock").requires(s -> s.method_9259(2))
                .then(class_2170.method_9244("pos", class_2262.method_9698())
                        .then(class_2170.method_9244("block", WORD).executes(Commands::setblock))));
        d.register(class_2170.method_9247("summon").requires(s -> s.method_9259(2))
                .then(class_2170.method_9244("entity", WORD)
                        .then(class_2170.method_9244("pos", class_2262.method_9698()).executes(Commands::summon))));
        d.register(class_2170.method_9247("stop").requires(s -> s.method_9259(4)).executes(c -> {
            c.getSource().method_9226(() -> class_2561.method_43470("Stopping the server"), true);
            host.stop();
            return 1;
        }));
        d.register(class_2170.method_9247("scan")
                .then(class_2170.method_9244("from", class_2262.method_9698())
                        .then(class_2170.method_9244("to", class_2262.method_9698()).executes(Commands::scan))));
    }

    private static int give(CommandContext<class_2168> c, int count) throws CommandSyntaxException {
        class_3222 target = class_2186.method_9315(c, "target");
        String id = c.getArgument("item", String.class);
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_12829(id));
        if (item == class_1802.field_8162) throw UNKNOWN.create(id);
        target.method_6122(class_1268.field_5808, new class_1799(item, count));
        c.getSource().method_9226(() -> class_2561.method_43470("Gave " + count + " [" + item + "] to " + target.method_5477().getString()), true);
        return 1;
    }

    private static int tp(CommandContext<class_2168> c, float yaw, float pitch) throws CommandSyntaxException {
        class_3222 target = class_2186.method_9315(c, "target");
        class_2338 p = class_2262.method_48299(c, "pos");
        // Only whole coordinates are taken, with 0.5 added to the first and third, so a fractional
        // destination, which vanilla /tp keeps, can't be reached.
        target.method_5808(p.method_10263() + 0.5, p.method_10264(), p.method_10260() + 0.5,
                Float.isNaN(yaw) ? target.method_36454() : yaw, Float.isNaN(pitch) ? target.method_36455() : pitch);
        target.method_18800(0, 0, 0);
        c.getSource().method_9226(() -> class_2561.method_43470("Teleported " + target.method_5477().getString() + " to " + p.method_23854()), true);
        return 1;
    }

    /** Parses id[prop=value,...] into a block state of a registered block. */
    static class_2680 parseState(String text) throws CommandSyntaxException {
        int bracket = text.indexOf('[');
        String id = bracket < 0 ? text : text.substring(0, bracket);
        class_2960 key = class_2960.method_12829(id);
        if (key == null || !class_7923.field_41175.method_10250(key)) throw UNKNOWN.create(id);
        class_2248 block = class_7923.field_41175.method_10223(key);
        class_2680 state = block.method_9564();
        if (bracket >= 0 && text.endsWith("]")) {
            for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] kv = pair.split("=", 2);
                class_2769<?> property = block.method_9595().method_11663(kv[0]);
                if (property == null || kv.length < 2) throw UNKNOWN.create(pair);
                state = with(state, property, kv[1]);
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> class_2680 with(class_2680 state, class_2769<T> property, String value) throws CommandSyntaxException {
        T v = property.method_11900(value).orElse(null);
        if (v == null) throw UNKNOWN.create(value);
        return state.method_11657(property, v);
    }

    private static int setblock(CommandContext<class_2168> c) throws CommandSyntaxException {
        class_2338 pos = class_2262.method_48299(c, "pos");
        class_2680 state = parseState(c.getArgument("block", String.class));
        if (!c.getSource().method_9225().method_8652(pos, state, 3)) {
            c.getSource().method_9213(class_2561.method_43470("Could not set the block"));
            return 0;
        }
        c.getSource().method_9226(() -> class_2561.method_43470("Changed the block at " + pos.method_23854()), true);
        return 1;
    }

    private static int summon(CommandContext<class_2168> c) throws CommandSyntaxException {
        String id = c.getArgument("entity", String.class);
        class_2960 key = class_2960.method_12829(id);
        class_1299<?> type = key == null ? null : class_7923.field_41177.method_10223(key);
        class_1297 entity = type == null ? null : type.method_5883(c.getSource().method_9225());
        if (entity == null) throw UNKNOWN.create(id);
        class_2338 pos = class_2262.method_48299(c, "pos");
        // As in /tp, only whole coordinates are taken and 0.5 is added to the first and third,
        // where vanilla /summon keeps fractional ones.
        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0, 0);
        c.getSource().method_9225().method_8649(entity);
        c.getSource().method_9226(() -> class_2561.method_43470("Summoned new " + key), true);
        return 1;
    }

    private static int scan(CommandContext<class_2168> c) {
        class_2338 a = class_2262.method_48299(c, "from"), b = class_2262.method_48299(c, "to");
        Map<String, Integer> counts = new TreeMap<>();
        for (int x = Math.min(a.method_10263(), b.method_10263()); x <= Math.max(a.method_10263(), b.method_10263()); x++)
            for (int y = Math.min(a.method_10264(), b.method_10264()); y <= Math.max(a.method_10264(), b.method_10264()); y++)
                for (int z = Math.min(a.method_10260(), b.method_10260()); z <= Math.max(a.method_10260(), b.method_10260()); z++)
                    counts.merge(c.getSource().method_9225().method_8320(new class_2338(x, y, z)).toString(), 1, Integer::sum);
        StringBuilder out = new StringBuilder("Scan " + a.method_23854() + " .. " + b.method_23854() + ":");
        counts.forEach((k, v) -> out.append("\n  ").append(k).append(" x").append(v));
        c.getSource().method_9226(() -> class_2561.method_43470(out.toString()), false);
        return counts.size();
    }
}
