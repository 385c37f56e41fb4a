// Stand-in for the game's MinecraftClient (class_310): the client half of singleplayer -- world mirror, player, screen, window, task queue.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    /** IS_SYSTEM_MAC */
    public static final boolean field_1703 = false;
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_4184 camera = new class_4184();
    private final class_1041 window;
    private final class_3300 resourceManager = new class_3300();
    private final class_776 blockRenderManager = new class_776();
    private final class_4599 bufferBuilders = new class_4599();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(class_1041 window) {
        this.window = window;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public class_1041 method_22683() { return window; }
    public class_3300 method_1478() { return resourceManager; }
    public class_776 method_1541() { return blockRenderManager; }
    public class_4599 method_22940() { return bufferBuilders; }

    /** execute: runs the task on the client thread at the start of the next client tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /**
     * Queued tasks run only here, even those queued from the client thread, which the game's
     * executor would run at once.
     */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** setScreen: the old screen is dropped, the new one is initialised with the GUI-scaled size. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }
}
