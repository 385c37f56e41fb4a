// Stand-in for the game's TagKey (class_6862): a named set of ids, written for this project.
package net.minecraft;

import java.util.Set;

public class class_6862<T> {
    final class_2960 id;
    final Set<String> members;

    public class_6862(class_2960 id, Set<String> members) { this.id = id; this.members = members; }
}
