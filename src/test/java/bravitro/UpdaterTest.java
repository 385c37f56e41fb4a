/*
 * Runs the auto-updater against manifests on disk and checks which jars land in the mods folder.
 * manifests writes one JSON file per mod whose download_url points at a jar beside it, check runs
 * AutoUpdater.checkForUpdate and waits for the names it reports, and notice fires the client start
 * event and ticks the host until an UpdateNoticeScreen opens. The first test covers version
 * comparison and the autoUpdateEnabled switch, then restores the config; the second makes both
 * downloads fail, then succeed, clicks the notice button with System.exit trapped, and checks
 * which old jars are removed afterwards.
 */
package bravitro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import bravitro.client.UpdateNoticeScreen;
import bravitro.olegsyp.bravitro.config.ModConfig;
import bravitro.olegsyp.bravitro.utils.AutoUpdater;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;

/** The update check against local manifests, the notice screen and the install. */
class UpdaterTest {
    private static final Path GAME = Game.HOST.server != null ? FabricLoader.getInstance().getGameDir() : null;
    private static final Path MODS = GAME.resolve("mods");

    /** Writes both manifests (read through file: URLs, see the pom) and the jars they point at. */
    private static void manifests(String bravitroVersion, String authVersion) throws IOException {
        // The manifests folder sits beside the game directory, not inside it; each call overwrites
        // both JSON files, so the latest call decides what the updater sees.
        Path dir = Files.createDirectories(GAME.getParent().resolve("manifests"));
        // Each row is manifest name, jar prefix and version: manifests("1.0.0", "3.0.0") writes
        // bravitro.json naming bravitro-1.0.0.jar, whose text is "jar 1.0.0", and
        // ws_autch_client.json naming ws-autch-client-3.0.0.jar.
        for (String[] t : new String[][]{{"bravitro", "bravitro-", bravitroVersion}, {"ws_autch_client", "ws-autch-client-", authVersion}}) {
            Path jar = Files.writeString(dir.resolve(t[1] + t[2] + ".jar"), "jar " + t[2]);
            Files.writeString(dir.resolve(t[0] + ".json"), "{\"version\":\"" + t[2] + "\",\"download_url\":\"" + jar.toUri() + "\"}");
        }
    }

    /**
     * Waits up to 3 seconds for the callback; if it never comes the result is an empty list, so a
     * skipped check and a check that found nothing look the same.
     */
    private static List<String> check() throws Exception {
        CompletableFuture<List<String>> found = new CompletableFuture<>();
        AutoUpdater.checkForUpdate(found::complete);
        try {
            return found.get(3, TimeUnit.SECONDS);
        } catch (java.util.concurrent.TimeoutException e) {
            return List.of();
        }
    }

    @Test
    void versionsDecideWhatIsDownloadedAndTheSwitchTurnsTheCheckOff() throws Exception {
        manifests("1.0.0", "3.0.0");
        assertEquals(List.of("WS Auth Client 3.0.0"), check(), "installed 1.0.0 is current; the missing mod is fetched");
        // The sleep gives the download time to finish before mods is inspected.
        Thread.sleep(300);
        assertTrue(Files.exists(MODS.resolve("ws-autch-client-3.0.0.jar")));
        assertFalse(Files.exists(MODS.resolve("bravitro-1.0.0.jar")));

        Path config = FabricLoader.getInstance().getConfigDir().resolve("bravitro.json");
        String saved = Files.readString(config);
        // The replace only works if the saved JSON uses exactly this spacing; otherwise the check
        // stays on and the assertion below fails.
        Files.writeString(config, saved.replace("\"autoUpdateEnabled\": true", "\"autoUpdateEnabled\": false"));
        ModConfig.loadConfig();
        manifests("5.0.0", "5.0.0");
        assertEquals(List.of(), check(), "off: nothing read");
        assertFalse(Files.exists(MODS.resolve("bravitro-5.0.0.jar")));
        // Restores and reloads the saved config so later tests see the updater enabled again.
        Files.writeString(config, saved);
        ModConfig.loadConfig();
    }

    /** Starts the client as the game does and waits for the update notice. */
    private static void notice() throws InterruptedException {
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(Game.HOST.client);
        // Up to 100 rounds of 30 ms plus a host tick, about 3 seconds, for field_1755 to hold the
        // notice.
        for (int i = 0; i < 100 && !(Game.HOST.client.field_1755 instanceof UpdateNoticeScreen); i++) {
            Thread.sleep(30);
            Game.HOST.tick();
        }
        assertTrue(Game.HOST.client.field_1755 instanceof UpdateNoticeScreen);
    }

    @Test
    void noticeListsUpdatesAndItsButtonInstallsThem() throws Exception {
        // Two bravitro jars, one in capitals, a bravitro file that is not a jar, and another mod's
        // jar; the end of the test expects only the first two to be removed.
        for (String old : new String[]{"bravitro-1.0.0.jar", "BRAVITRO-0.5.JAR", "bravitro-notes.txt", "other-1.0.jar"})
            Files.writeString(MODS.resolve(old), "old");
        // A download that breaks after 10 of its 1000 bytes, and one whose jar is missing.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Promises 1000 bytes and sends 10 before closing, so the download ends early.
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 1000);
            exchange.getResponseBody().write(new byte[10]);
            exchange.close();
        });
        broken.start();
        manifests("9.9.8", "1.9.9");
        Path manifests = GAME.getParent().resolve("manifests");
        Files.writeString(manifests.resolve("bravitro.json"), "{\"version\":\"9.9.8\",\"download_url\":\"http://127.0.0.1:"
                + broken.getAddress().getPort() + "/bravitro-9.9.8.jar\"}");
        // The auth manifest keeps its file: URL, but the jar behind it is gone, so that download
        // fails too.
        Files.delete(manifests.resolve("ws-autch-client-1.9.9.jar"));
        notice();

        // Allows every permission but turns System.exit into a SecurityException, so the game
        // closing to install does not end the test JVM; finally removes it again.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            Game.HOST.input("click 213 155");
            broken.stop(0);
            try (Stream<Path> files = Files.list(MODS)) {
                assertEquals(List.of(), files.filter(p -> p.toString().contains("9.9.8") || p.toString().contains("1.9.9")).toList(), "no broken jar");
            }
            assertTrue(Files.exists(MODS.resolve("bravitro-1.0.0.jar")), "failed downloads install nothing");

            manifests("9.9.9", "2.0.0");
            notice();
            // The jar is already in mods, with the manifest's content, before the button is
            // pressed.
            assertEquals("jar 9.9.9", Files.readString(MODS.resolve("bravitro-9.9.9.jar")));
            assertTrue(Files.exists(MODS.resolve("ws-autch-client-2.0.0.jar")));
            SecurityException exit = assertThrows(SecurityException.class, () -> Game.HOST.input("click 213 155"));
            assertEquals("exit 0", exit.getMessage(), "the game closes to install");
        } finally {
            System.setSecurityManager(null);
        }
        // Old jars are checked only after waiting 7.5 s past the exit call, so a removal that
        // finishes later is still seen.
        Thread.sleep(7500);
        assertFalse(Files.exists(MODS.resolve("bravitro-1.0.0.jar")));
        assertFalse(Files.exists(MODS.resolve("BRAVITRO-0.5.JAR")));
        // Both old bravitro jars go regardless of case, while the bravitro text file and another
        // mod's jar stay.
        assertTrue(Files.exists(MODS.resolve("bravitro-notes.txt")) && Files.exists(MODS.resolve("other-1.0.jar")));
        assertTrue(Files.exists(MODS.resolve("bravitro-9.9.9.jar")), "the new jar stays");
        Game.HOST.client.method_1507(null);
        assertNull(Game.HOST.client.field_1755);
    }
}
