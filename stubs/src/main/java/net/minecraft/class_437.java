// Stand-in for the game's Screen (class_437): a title, a size, widgets, and the init/tick/render/close cycle.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    /** title */
    protected final class_2561 field_22785;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** textRenderer */
    protected class_327 field_22793;
    /** client */
    protected class_310 field_22787;
    private final List<class_4185> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init(client, width, height): takes the size and builds the widgets anew. */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        method_25426();
    }

    /** init */
    protected void method_25426() {}

    /** tick */
    public void method_25393() {}

    /** render: draws the widgets. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 child : children) child.method_25394(context, mouseX, mouseY, delta);
    }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** renderBackground: the dark gradient the game puts behind a screen in a world. */
    public void method_25420(class_332 context) {
        context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
    }

    /** shouldPause */
    public boolean method_25421() { return true; }

    /** shouldCloseOnEsc */
    public boolean method_25422() { return true; }

    /** addDrawableChild */
    protected <T extends class_4185> T method_37063(T child) {
        children.add(child);
        return child;
    }

    /** mouseClicked: handed to the first widget that takes it. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Unlike the game, a hit records no focus or dragging state; the game focuses the widget
        // that took the click.
        for (class_4185 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) return true;
        }
        return false;
    }
}
