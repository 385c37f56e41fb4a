// Stand-in for the game's PlayerManager (class_3324): the online players.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_3324 {
    private final List<class_3222> players = new CopyOnWriteArrayList<>();

    public List<class_3222> method_14571() { return players; }

    /** getPlayer by name, or null. */
    public class_3222 method_14566(String name) {
        // Names match case-sensitively here; the game ignores case.
        for (class_3222 p : players) if (p.method_5477().getString().equals(name)) return p;
        return null;
    }
}
