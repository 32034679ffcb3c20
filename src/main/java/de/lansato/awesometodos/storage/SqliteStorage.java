/*
 * Connects SqlStorage to a single SQLite database file. It supplies file-based connections, turns
 * on foreign keys for each connection, and defines the tables with SQLite's TEXT and INTEGER types
 * in the same column layout as the parent expects.
 */
package de.lansato.awesometodos.storage;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.sqlite.JDBC;

public class SqliteStorage extends SqlStorage {

    /**
     * Static, so the SQLite driver is registered at most once per loaded class.
     */
    private static volatile boolean driverRegistered;

    private final File file;

    public SqliteStorage(File file) {
        this.file = file;
    }

    @Override
    protected Connection openConnection() throws SQLException {
        registerDriver();
        File parent = file.getParentFile();
        if (parent != null) {
            // Creates the missing parent folders so the driver can create the database file on
            // first connect.
            parent.mkdirs();
        }
        return DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
    }

    @Override
    protected void afterConnect(Connection c) throws SQLException {
        try (Statement st = c.createStatement()) {
            st.execute("PRAGMA foreign_keys = ON");
        }
    }

    private static void registerDriver() throws SQLException {
        if (!driverRegistered) {
            DriverManager.registerDriver(new JDBC());
            driverRegistered = true;
        }
    }

    @Override
    protected String categoriesDdl() {
        return "CREATE TABLE IF NOT EXISTS categories ("
                + "id TEXT PRIMARY KEY,"
                + "ordinal INTEGER NOT NULL,"
                + "name TEXT, type TEXT, priority TEXT, status TEXT,"
                + "created_by TEXT, created_at TEXT"
                + ")";
    }

    @Override
    protected String todosDdl() {
        return "CREATE TABLE IF NOT EXISTS todos ("
                + "category_id TEXT NOT NULL,"
                + "id TEXT NOT NULL,"
                + "ordinal INTEGER NOT NULL,"
                + "name TEXT, type TEXT, priority TEXT, status TEXT, deadline TEXT,"
                + "lore TEXT, position TEXT, members TEXT, created_by TEXT, created_at TEXT,"
                + "PRIMARY KEY (category_id, id),"
                + "FOREIGN KEY (category_id) REFERENCES categories(id) ON DELETE CASCADE"
                + ")";
    }

    @Override
    public String name() {
        // Logs only the file name, not its full path.
        return "SQLite (" + file.getName() + ")";
    }
}
