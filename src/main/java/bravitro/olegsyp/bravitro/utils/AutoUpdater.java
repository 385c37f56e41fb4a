/*
 * Keeps the installed jars of two mods in step with the versions named in remote JSON manifests.
 * checkForUpdate reads every manifest in parallel and compares its "version" with the version
 * Fabric reports for the mod id. When they differ, or the mod is missing, it starts a background
 * download of the jar, then logs a summary and hands the caller a list of "name version" strings.
 * Per-target results live in volatile fields of each ModTarget, which the check threads, the
 * download threads and installUpdate all share. installUpdate only has work after a check has set
 * pendingVersion: it waits for each download, schedules a delayed OS process to delete older jars,
 * and exits the JVM.
 */
package bravitro.olegsyp.bravitro.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

import bravitro.olegsyp.bravitro.Bravitro;
import bravitro.olegsyp.bravitro.config.ModConfig;

/**
 * Only static members: all state sits in the ModTarget instances of TARGETS and in
 * installInProgress.
 */
public class AutoUpdater {
    // Манифесты с полями "version" и "download_url" для каждой цели.
    // The system properties bravitro.manifestUrl and bravitro.authManifestUrl replace these addresses.
    private static final String MANIFEST_URL = System.getProperty("bravitro.manifestUrl",
            "https://drive.google.com/uc?export=download&id=MANIFEST_FILE_ID");

    private static final String AUTCH_MANIFEST_URL = System.getProperty("bravitro.authManifestUrl",
            "https://drive.google.com/uc?export=download&id=AUTH_CLIENT_MANIFEST_FILE_ID");

    // Цели обновления — по одной на мод.
    private static final List<ModTarget> TARGETS = List.of(
            new ModTarget("Bravitro",
                    "bravitro",
                    MANIFEST_URL,
                    "bravitro-"),
            new ModTarget("WS Auth Client",
                    "ws_autch_client",
                    AUTCH_MANIFEST_URL,
                    "ws-autch-client-"));

    /**
     * У каждой цели обновления:
     * - name            — имя для логов / GUI;
     * - modId           — ID мода (используем для поиска текущей установленной версии);
     * - manifestUrl     — ссылка на манифест с версией и ссылкой на скачивание;
     * - jarPrefix       — начало имени файла, например "bravitro-" или "ws-autch-client-".
     */
    private static class ModTarget {
        final String name;
        final String modId;
        final String manifestUrl;
        final String jarPrefix;

        // Состояние этой конкретной цели:
        volatile String pendingVersion;
        /**
         * Null until checkOne starts a download and reset to null when the versions match;
         * installUpdate joins it so it never looks for a jar while the download is still writing.
         */
        volatile CompletableFuture<Void> downloadFuture;
        /**
         * The lastInstalledVersion, lastLatestVersion and lastCheckFailed fields only feed the
         * summary log; lastInstalledVersion stays null when Fabric has no container for modId.
         */
        volatile String lastInstalledVersion;
        volatile String lastLatestVersion;
        volatile boolean lastCheckFailed;

        ModTarget(String name, String modId, String manifestUrl, String jarPrefix) {
            this.name = name;
            this.modId = modId;
            this.manifestUrl = manifestUrl;
            this.jarPrefix = jarPrefix;
        }
    }

    /**
     * Проверяет обновления всех целей и передаёт найденные обновления в onUpdatesFound.
     */
    public static void checkForUpdate(Consumer<List<String>> onUpdatesFound) {
        if (!ModConfig.isAutoUpdateEnabled()) {
            Bravitro.LOGGER.info("Автообновление отключено в конфиге.");
            return;
        }

        // Проверяем все цели параллельно.
        List<CompletableFuture<Void>> checks = new ArrayList<>();
        for (ModTarget t : TARGETS) {
            // Each check writes only the fields of its own target, so the parallel tasks need no
            // locking among themselves.
            checks.add(CompletableFuture.runAsync(() -> checkOne(t)));
        }

        CompletableFuture.allOf(checks.toArray(new CompletableFuture[0]))
                .whenComplete((v, ex) -> {
                    List<String> found = new ArrayList<>();
                    Bravitro.LOGGER.info("=== Итог проверки обновлений ===");
                    for (ModTarget t : TARGETS) {
                        if (t.lastCheckFailed) {
                            Bravitro.LOGGER.info("[" + t.name
                                    + "] проверка не удалась (см. ошибку выше).");
                            continue;
                        }
                        // A set pendingVersion means a download was started, not that it has
                        // finished; the log only announces it.
                        if (t.pendingVersion != null) {
                            Bravitro.LOGGER.info("[" + t.name + "] установлена "
                                    + t.lastInstalledVersion + ", доступна новая версия "
                                    + t.pendingVersion + " — будет скачана/установлена.");
                            found.add(t.name + " " + t.pendingVersion);
                        } else {
                            Bravitro.LOGGER.info("[" + t.name + "] версия "
                                    + t.lastLatestVersion + " — максимальная (актуальная), обновление не требуется.");
                        }
                    }
                    Bravitro.LOGGER.info("================================");

                    // Called only when at least one target differs, with entries like the target
                    // name, a space, then the manifest version; a null consumer just skips the
                    // callback.
                    if (!found.isEmpty() && onUpdatesFound != null) {
                        onUpdatesFound.accept(found);
                    }
                });
    }

    private static void checkOne(ModTarget t) {
        try {
            // The reader built below takes the platform's default charset because none is given.
            URL url = new URL(t.manifestUrl);
            JsonObject json;
            try (InputStreamReader reader = new InputStreamReader(url.openStream())) {
                json = JsonParser.parseReader(reader).getAsJsonObject();
            }

            // A manifest without "version" or "download_url" makes get return null, and the
            // resulting exception lands in the catch, marking the check failed.
            String latestVersion = json.get("version").getAsString();
            String downloadUrl = json.get("download_url").getAsString();

            // Текущая установленная версия берётся из FabricLoader по modId.
            String installedVersion = FabricLoader.getInstance().getModContainer(t.modId)
                    .map(mc -> mc.getMetadata().getVersion().getFriendlyString())
                    .orElse(null);
            t.lastInstalledVersion = installedVersion;
            t.lastLatestVersion = latestVersion;
            t.lastCheckFailed = false;

            // A mod that Fabric does not load is treated as missing and downloaded, not skipped.
            if (installedVersion == null) {
                // Мод не нашли — скачиваем последнюю версию в фоне.
                t.pendingVersion = latestVersion;
                Bravitro.LOGGER.info("[" + t.name + "] Мод не найден (modId="
                        + t.modId + ") — скачиваю версию " + latestVersion + "...");
                t.downloadFuture = downloadInBackground(t, latestVersion, downloadUrl);
            } else if (!installedVersion.equals(latestVersion)) {
                // Any difference counts, not only a newer one: the comparison is plain string
                // equality, so "1.0" installed against "1.0.0" in the manifest still triggers a
                // download.
                t.pendingVersion = latestVersion;
                Bravitro.LOGGER.info("[" + t.name + "] Установлена версия "
                        + installedVersion + ", найдена новая: " + latestVersion
                        + ". Начинаю фоновую закачку...");
                t.downloadFuture = downloadInBackground(t, latestVersion, downloadUrl);
            } else {
                // Версия актуальна — ничего не делаем.
                t.pendingVersion = null;
                // Clearing the future as well keeps installUpdate from joining a download left
                // over from an earlier check.
                t.downloadFuture = null;
                Bravitro.LOGGER.info("[" + t.name + "] Установлена актуальная версия ("
                        + installedVersion + ").");
            }
        } catch (Exception e) {
            t.lastCheckFailed = true;
            Bravitro.LOGGER.error("[" + t.name + "] Не удалось проверить обновления: "
                    + e.getMessage(), e);
        }
    }

    /**
     * Скачать обновление в фоне. Возвращает Future, который завершается, когда
     * скачивание закончено; ошибки скачивания только логируются.
     */
    private static CompletableFuture<Void> downloadInBackground(ModTarget t, String version, String downloadUrl) {
        return CompletableFuture.runAsync(() -> {
            try {
                Path modsFolder = FabricLoader.getInstance().getGameDir().resolve("mods");
                // The same prefix-plus-version name is rebuilt in installUpdate and excluded from
                // cleanup in cleanupOldJars, so all three places must form it identically.
                Path newJarPath = modsFolder.resolve(t.jarPrefix + version + ".jar");

                // An existing jar is taken as complete, since only finished downloads are ever
                // moved to this name.
                if (!Files.exists(newJarPath)) {
                    // The jar is written to a file of its own and moved to its name only when whole,
                    // so a download that breaks partway leaves no truncated jar to be taken as
                    // downloaded; the part file goes in every case.
                    URLConnection connection = new URL(downloadUrl).openConnection();
                    // The part file is created in the mods folder so the later move stays on one
                    // file system. Its ".jar.part" ending keeps it out of the ".jar" filter in
                    // cleanupOldJars.
                    Path partPath = Files.createTempFile(modsFolder, t.jarPrefix + version, ".jar.part");
                    try (InputStream in = connection.getInputStream()) {
                        long copied = Files.copy(in, partPath, StandardCopyOption.REPLACE_EXISTING);
                        // The length is -1 when the server does not send one, and then the size
                        // check is skipped.
                        long expected = connection.getContentLengthLong();
                        if (expected >= 0 && copied != expected) {
                            throw new IOException("скачано " + copied + " из " + expected + " байт");
                        }
                        // Once the move succeeds, the deleteIfExists in finally finds nothing to
                        // remove.
                        Files.move(partPath, newJarPath, StandardCopyOption.ATOMIC_MOVE);
                        Bravitro.LOGGER.info("[" + t.name + "] Обновление " + version
                                + " скачано и готово к установке.");
                    } finally {
                        Files.deleteIfExists(partPath);
                    }
                } else {
                    Bravitro.LOGGER.info("[" + t.name + "] Новая версия уже скачана.");
                }
            } catch (Exception e) {
                // Failures are only logged, so the future still completes normally; installUpdate
                // notices the failure by the missing jar.
                Bravitro.LOGGER.error("[" + t.name
                        + "] Не удалось скачать обновление в фоне: " + e.getMessage(), e);
            }
        });
    }

    /**
     * Устанавливает все найденные обновления: ждёт завершения фоновой закачки
     * каждой цели, планирует удаление старых jar и закрывает игру.
     */
    public static void installUpdate() {
        // The flag is reset only when nothing gets installed; otherwise the JVM exits while it is
        // still set, so a second call in between does nothing.
        if (!installInProgress.compareAndSet(false, true)) {
            Bravitro.LOGGER.info("Установка обновлений уже выполняется, повторный запуск проигнорирован.");
            return;
        }

        Path modsFolder = FabricLoader.getInstance().getGameDir().resolve("mods");
        boolean anyPending = false;

        for (ModTarget t : TARGETS) {
            if (t.pendingVersion == null) continue;

            // Ждём фоновой закачки версии этой цели.
            if (t.downloadFuture != null) {
                try {
                    // join blocks the calling thread until this target's download ends.
                    t.downloadFuture.join();
                } catch (Exception e) {
                    Bravitro.LOGGER.error("[" + t.name + "] Ошибка ожидания фоновой закачки: "
                            + e.getMessage(), e);
                }
            }

            Path newJarPath = modsFolder.resolve(t.jarPrefix
                    + t.pendingVersion + ".jar");
            // A failed download left no new jar: the old ones stay, and this target is not installed.
            if (!Files.exists(newJarPath)) {
                Bravitro.LOGGER.error("[" + t.name + "] Обновление " + t.pendingVersion
                        + " не скачано — старая версия оставлена.");
                continue;
            }
            // Old jars are handled target by target as each new jar is confirmed; a failure inside
            // cleanupOldJars is only logged, and the target still counts as installed.
            anyPending = true;

            // Убираем все старые версии jar этой цели.
            cleanupOldJars(modsFolder, t, newJarPath);
        }

        if (!anyPending) {
            Bravitro.LOGGER.info("Устанавливать нечего — обновлений не найдено.");
            installInProgress.set(false);
            return;
        }

        Bravitro.LOGGER.info("Закрываю игру для применения обновлений...");
        // The cleanup processes started above are separate OS processes, so they keep running
        // after the exit and delete the old jars once their delay has passed.
        System.exit(0);
    }

    /**
     * Собираем список старых версий jar (все файлы, начинающиеся с prefix и кончающиеся
     * на .jar, кроме новой версии) и стартуем отложенного ОС-хелпера, который ждёт
     * немного и удаляет именно эти пути.
     */
    private static void cleanupOldJars(Path modsFolder, ModTarget t, Path newJarPath) {
        try {
            // Both sides are lower-cased, so a jar named "Bravitro-x.jar" still matches the prefix
            // "bravitro-".
            String prefixLower = t.jarPrefix.toLowerCase();

            List<Path> oldJars;
            try (Stream<Path> files = Files.list(modsFolder)) {
                oldJars = files
                        .filter(p -> {
                            String name = p.getFileName().toString().toLowerCase();
                            // newJarPath is resolved from the same folder Files.list walks, so
                            // equals skips exactly the freshly downloaded jar.
                            return name.startsWith(prefixLower)
                                    && name.endsWith(".jar")
                                    && !p.equals(newJarPath);
                        })
                        .collect(Collectors.toList());
            }

            if (oldJars.isEmpty()) {
                Bravitro.LOGGER.info("[" + t.name + "] Старых версий для удаления не найдено.");
                return;
            }

            spawnCleanupScript(modsFolder, oldJars, t.name);
        } catch (Exception e) {
            Bravitro.LOGGER.error("[" + t.name
                    + "] Ошибка подготовки очистки папки mods: " + e.getMessage(), e);
        }
    }

    private static void spawnCleanupScript(Path modsFolder, List<Path> oldJars, String targetName) throws IOException {
        // Any os.name containing "win" chooses the cmd.exe branch; every other system gets sh.
        boolean isWindows = System.getProperty("os.name", "").toLowerCase().contains("win");
        // Задержка в секундах перед удалением: дать игре завершиться и отпустить JAR-файлы.
        int delaySeconds = 6;

        ProcessBuilder pb;
        if (isWindows) {
            // Пути оборачиваем в кавычки — в именах может быть пробел.
            StringBuilder cmd = new StringBuilder();
            // ping sends delaySeconds + 1 requests one second apart, about 6 seconds of waiting
            // with delaySeconds 6. The "&" then runs each del in sequence after it.
            cmd.append("ping 127.0.0.1 -n ").append(delaySeconds + 1).append(" >NUL");
            for (Path jar : oldJars) {
                cmd.append(" & del /F /Q \"").append(jar.toAbsolutePath()).append("\"");
            }
            pb = new ProcessBuilder("cmd.exe", "/c", cmd.toString());
        } else {
            // Пути передаются отдельными аргументами, а не вставляются в текст скрипта.
            List<String> commands = new ArrayList<>(List.of("sh", "-c",
                    "sleep " + delaySeconds + " ; rm -f \"$@\"", "sh"));
            // Inside sh -c the argument "sh" becomes $0, and each path added here becomes one
            // element of "$@", which rm receives unsplit.
            for (Path jar : oldJars) {
                commands.add(jar.toAbsolutePath().toString());
            }
            pb = new ProcessBuilder(commands);
        }

        // Output and errors are discarded so the child never stalls on a full pipe that no one
        // reads once the game has exited.
        pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
        pb.redirectError(ProcessBuilder.Redirect.DISCARD);
        pb.directory(modsFolder.toFile());
        Process process = pb.start();
        // Закрываем stdin, чтобы процесс не ждал ввод.
        process.getOutputStream().close();

        Bravitro.LOGGER.info("[" + targetName
                + "] Отложенное удаление старых версий запланировано, файлов к удалению: "
                + oldJars.size());
    }

    /**
     * Shared by every caller of installUpdate, which lets only one install pass run at a time.
     */
    private static final AtomicBoolean installInProgress = new AtomicBoolean(false);
}
