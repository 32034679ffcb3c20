package de.lansato.awesometodos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

/**
 * Runs the plug-in as the stand-in server loads it: from the test class path, with its plugin.yml
 * and resources, in a temporary folder, with the op player Steve online.
 */
abstract class ServerTestBase {

    @TempDir
    Path dir;
    Server server;

    File dataFolder() {
        return dir.resolve("plugins/AwesomeToDos").toFile();
    }

    /** Starts a server on the folder and returns what the start printed. */
    String start() throws Exception {
        server = new Server(dir.toFile(), System.out);
        server.load(getClass().getClassLoader());
        server.join("Steve");
        return String.join("\n", server.getOutput());
    }

    /** Runs console lines, each followed by 40 ticks, and returns what they printed. */
    String run(String... lines) {
        StringBuilder printed = new StringBuilder();
        for (String line : lines) {
            server.line(line).forEach(text -> printed.append(text).append('\n'));
        }
        return printed.toString();
    }

    /** The player's chat line, fired on a thread of its own as a server does; the clock stays. */
    AsyncPlayerChatEvent chatOffThread(Player player, String message) throws InterruptedException {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        Thread chat = new Thread(() -> server.getPluginManager().callEvent(event));
        chat.start();
        chat.join();
        return event;
    }

    /** Stops the server, which flushes the store, and reads data.yml. */
    YamlConfiguration stopAndReadData() {
        server.stop();
        return YamlConfiguration.loadConfiguration(new File(dataFolder(), "data.yml"));
    }

    /** Before a start: config.yml is the bundled one with these paths set. */
    void configure(Object... pathsAndValues) throws IOException {
        File file = new File(dataFolder(), "config.yml");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream bundled = getClass().getResourceAsStream("/config.yml")) {
                Files.copy(bundled, file.toPath());
            }
        }
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        }
        config.save(file);
    }

    /** Before a start, or before /todo reload: data.yml holds this text. */
    void writeData(String yaml) throws IOException {
        dataFolder().mkdirs();
        Files.writeString(new File(dataFolder(), "data.yml").toPath(), yaml, StandardCharsets.UTF_8);
    }

    /** A date in the bundled Date_Format, so many days and months from today. */
    static String date(int days, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        calendar.add(Calendar.MONTH, months);
        return new SimpleDateFormat("dd.MM.yyyy").format(calendar.getTime());
    }

    @AfterEach
    void stopWithoutErrors() {
        if (server != null) {
            server.stop();
            assertEquals(List.of(), server.getErrors(), "the plug-in threw");
        }
    }
}
