// Stand-in for the game's Block (class_2248), written for this project.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2248 extends class_4970 {
    final boolean isAir;
    final boolean collidable;
    private final class_2689<class_2248, class_2680> stateManager;
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        this(settings, false);
    }

    class_2248(class_4970.class_2251 settings, boolean isAir) {
        super(settings);
        this.isAir = isAir;
        this.collidable = settings.collidable;
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>();
        method_9515(builder);
        stateManager = new class_2689<>(builder.properties);
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2769<?> p : builder.properties.values()) values.put(p, p.method_11898().get(0));
        defaultState = new class_2680(this, values);
    }

    /** appendProperties */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {}

    protected final void method_9590(class_2680 state) { defaultState = state; }

    public class_2680 method_9564() { return defaultState; }

    public class_2689<class_2248, class_2680> method_9595() { return stateManager; }

    /** getFluidState */
    public class_3610 method_9545(class_2680 state) { return class_3610.EMPTY; }

    @Override public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
