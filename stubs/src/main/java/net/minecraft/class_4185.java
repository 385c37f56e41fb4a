// Stand-in for the game's ButtonWidget (class_4185): a rectangle with a label that runs an action when clicked.
package net.minecraft;

public class class_4185 {
    private final class_2561 message;
    private final class_4241 onPress;
    private final int x, y, width, height;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    /** builder */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    private boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** render: a bordered rectangle, lighter under the mouse, with the message centred. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        boolean hovered = contains(mouseX, mouseY);
        // Filled rectangles replace the game's button texture; hovering only changes their
        // colours.
        context.method_25294(x, y, x + width, y + height, hovered ? 0xFFFFFFFF : 0xFF000000);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, hovered ? 0xFF7A7AB0 : 0xFF6F6F6F);
        class_327 textRenderer = class_310.method_1551().field_1772;
        context.method_27534(textRenderer, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    /** mouseClicked: a left click inside presses the button. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Unlike the game, there is no active or visible check and no click sound: the game
        // ignores clicks on an inactive button and plays a sound on a press.
        if (button != 0 || !contains(mouseX, mouseY)) return false;
        onPress.onPress(this);
        return true;
    }

    /** ButtonWidget.PressAction */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** ButtonWidget.Builder */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** dimensions */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
