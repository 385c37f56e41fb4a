// Stand-in for the game's EntityArgumentType (class_2186), for a single player.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2186 implements ArgumentType<class_2300> {
    /** player */
    public static class_2186 method_9305() { return new class_2186(); }

    /** getPlayer */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, class_2300.class).method_9811(context.getSource());
    }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') reader.skip();
        String rest = reader.readUnquotedString();
        String text = reader.getString().substring(start, reader.getCursor());
        // Only a name, @s or @p passes; @a, @e, @r and bracketed options, which the game accepts,
        // fail as no player found.
        if (rest.isEmpty() || (text.startsWith("@") && !text.equals("@s") && !text.equals("@p"))) {
            reader.setCursor(start);
            throw class_2300.PLAYER_NOT_FOUND.createWithContext(reader);
        }
        return new class_2300(text);
    }
}
