// Stand-in for the game's BlockPosArgumentType (class_2262): "x y z" with ~ for relative.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class class_2262 implements ArgumentType<class_2267> {
    private static final SimpleCommandExceptionType INCOMPLETE = new SimpleCommandExceptionType(new LiteralMessage("Incomplete (expected 3 coordinates)"));

    /** blockPos */
    public static class_2262 method_9698() { return new class_2262(); }

    /** getBlockPos */
    public static class_2338 method_48299(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2267.class).method_9704(context.getSource());
    }

    @Override
    public class_2267 parse(StringReader reader) throws CommandSyntaxException {
        double[] v = new double[3];
        boolean[] rel = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw INCOMPLETE.createWithContext(reader);
                reader.skip();
            }
            if (reader.canRead() && reader.peek() == '~') {
                rel[i] = true;
                reader.skip();
                if (reader.canRead() && reader.peek() != ' ') v[i] = reader.readDouble();
            } else {
                // A ^ local coordinate, which the game accepts, is not handled and fails here as a
                // bad integer.
                v[i] = reader.readInt();
            }
        }
        return new class_2267(v[0], rel[0], v[1], rel[1], v[2], rel[2]);
    }
}
