/*
 * Starts one shared host the first time the class is used, after wiping the run and manifests
 * directories. Tests then feed it typed lines while it captures everything printed to standard
 * output.
 */
package bravitro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import host.Host;

/** The singleplayer host the tests play in: one game for the whole test run, as a player has. */
public final class Game {
    public static final Host HOST = start();

    private Game() {}

    /** A fresh game directory (./run) and no update manifests, then the game. */
    private static Host start() {
        for (String dir : new String[]{"run", "manifests"}) {
            try (Stream<Path> files = Files.walk(Path.of(dir))) {
                // Reverse order deletes files before the directories that hold them. A directory
                // that does not exist makes walk throw, and that is ignored.
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException ignored) {
            }
        }
        return Host.get();
    }

    /** Types each line into the host as a player would, a tick after each, and returns what was printed. */
    public static String type(String... lines) {
        return capture(() -> {
            for (String line : lines) {
                HOST.input(line);
                // A tick after each line lets a command take effect before the next one is typed.
                HOST.tick();
            }
        });
    }

    /** Runs the play and returns what the game printed meanwhile. */
    public static String capture(Runnable play) {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            play.run();
        } finally {
            System.setOut(original);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        // The captured text is echoed to the real output as well, so it still shows in the test
        // log.
        original.print(printed);
        return printed;
    }
}
