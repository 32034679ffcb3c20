package de.lansato.awesometodos.storage;

import org.bukkit.configuration.file.FileConfiguration;

public interface Storage {

    /**
     * Opens the backend and prepares whatever is needed to store data.
     *
     * @return {@code true} if nothing existed before this call, i.e. the backend is fresh/empty
     */
    boolean init() throws Exception;

    /** Loads all data into {@code target}. */
    void load(FileConfiguration target) throws Exception;

    /** Persists the whole {@code snapshot}, replacing any existing data. */
    void save(FileConfiguration snapshot) throws Exception;

    /**
     * Called from finally blocks and during shutdown. The implementations here throw nothing from
     * it.
     */
    void close();

    /** Human-readable backend name for logging. */
    String name();
}
