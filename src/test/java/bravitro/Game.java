package bravitro;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import host.Host;

/** The singleplayer host the tests play in: one game for the whole test run, as a player has. */
public final class Game {
    public static final Host HOST = Host.get();

    private Game() {}

    /** Types each line into the host as a player would, a tick after each, and returns what was printed. */
    public static String type(String... lines) {
        return capture(() -> {
            for (String line : lines) {
                HOST.input(line);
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
        original.print(printed);
        return printed;
    }
}
