// Stand-in for the game's EntitySelector (class_2300), for players: a name, @s or @p.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class class_2300 {
    static final SimpleCommandExceptionType PLAYER_NOT_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    private final String selector;

    public class_2300(String selector) { this.selector = selector; }

    /** getPlayer */
    public class_3222 method_9811(class_2168 source) throws CommandSyntaxException {
        class_3222 found = null;
        if (selector.equals("@s")) {
            if (source.method_9228() instanceof class_3222 p) found = p;
        } else if (selector.equals("@p")) {
            double best = Double.MAX_VALUE;
            for (class_3222 p : source.method_9225().method_18456()) {
                double d = p.method_19538().method_1022(source.method_9222());
                if (d < best) { best = d; found = p; }
            }
        } else {
            // Other selectors such as @r or @a are looked up as a player name here, unlike the
            // game, which parses them as selectors.
            found = source.method_9211().method_3760().method_14566(selector);
        }
        if (found == null) throw PLAYER_NOT_FOUND.create();
        return found;
    }
}
