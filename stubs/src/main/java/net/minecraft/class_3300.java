// Stand-in for the game's ResourceManager (class_3300): reads assets/<namespace>/<path> from the classpath.
package net.minecraft;

import java.net.URL;
import java.util.Optional;

public class class_3300 {
    public class_3300() {}

    /** getResource */
    public Optional<class_3298> method_14486(class_2960 id) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = class_3300.class.getClassLoader();
        // Only the classpath is searched; the game looks through its enabled resource packs.
        URL url = loader.getResource("assets/" + id.method_12836() + "/" + id.method_12832());
        return url == null ? Optional.empty() : Optional.of(new class_3298(url));
    }
}
