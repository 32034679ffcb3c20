/*
 * Checks that the SQLite and MySQL backends keep a change made in the menus across a restart, and
 * that switching from YAML imports data.yml into MySQL. Each test renames farm through the menus,
 * stops the server so the store is written, then checks the stored value on a new start or
 * straight in the tables. MySQL is reached through the MariaDB JDBC driver on localhost port 3306.
 */
package de.lansato.awesometodos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/**
 * SQLite, and MySQL against the MariaDB server that .ci/run starts on this machine, with the
 * database and user it creates.
 */
class SqlStoreTest extends ServerTestBase {

    /**
     * The database, user and password must match what the database server was set up with, both
     * for the plug-in's configuration and for the direct queries.
     */
    private static final String DATABASE = "awesometodos_test";
    private static final String USER = "awesometodos";
    private static final String PASSWORD = "todo-test-pw";

    /**
     * Opens the main menu, shift-right clicks farm, picks the name button and answers
     * "&bFarmland", which is stored as "§bFarmland".
     */
    private static final String[] RENAME_FARM = {"/todo", "click 1 shift_right", "click 0", "chat &bFarmland"};

    @Test
    void sqliteKeepsAMenuChangeAcrossARestart() throws Exception {
        // The storage type is set before the first start, so the example data is seeded straight
        // into data.db.
        configure("Storage.Type", "SQLITE");
        assertTrue(start().contains("Seeded example ToDo data into SQLite (data.db)."));
        run(RENAME_FARM);
        // Stopping writes the store; the second start must report the SQLite backend and show the
        // renamed category.
        server.stop();
        assertTrue(start().contains("Storage backend: SQLite (data.db)"));
        assertTrue(run("/todo").contains("  slot 1: WHEAT x1 name=§bFarmland"));
    }

    @Test
    void mysqlKeepsAMenuChangeInItsTablesAcrossARestart() throws Exception {
        // Dropping both tables first gives every run the same empty database, whatever an earlier
        // run left.
        dropTables();
        useMysql();
        String log = start();
        assertTrue(log.contains("Storage backend: MySQL (localhost:3306/" + DATABASE + ")"), log);
        run(RENAME_FARM);
        server.stop();
        // The tables are read after the stop, so the rename must already be there; spawn's count
        // of 3 shows the seeded to-dos were written as well.
        assertEquals("§bFarmland", query("SELECT name FROM categories WHERE id = ?", "farm"));
        assertEquals("3", query("SELECT COUNT(*) FROM todos WHERE category_id = ?", "spawn"));

        start();
        assertTrue(run("/todo").contains("  slot 1: WHEAT x1 name=§bFarmland"));
    }

    @Test
    void switchingFromYamlToMysqlImportsDataYml() throws Exception {
        dropTables();
        // The first start runs on the default YAML store, so the rename ends up in data.yml before
        // the switch.
        start();
        run(RENAME_FARM);
        server.stop();
        useMysql();
        String log = start();
        assertTrue(log.contains("Storage type switched: imported existing ToDo data from YAML (data.yml) into MySQL (localhost:3306/"
                + DATABASE + ")."), log);
        assertEquals("§bFarmland", query("SELECT name FROM categories WHERE id = ?", "farm"));
    }

    private void useMysql() throws Exception {
        configure("Storage.Type", "MYSQL", "Storage.MySQL.Host", "localhost", "Storage.MySQL.Port", 3306,
                "Storage.MySQL.Database", DATABASE, "Storage.MySQL.User", USER, "Storage.MySQL.Password", PASSWORD);
    }

    private static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:mariadb://localhost:3306/" + DATABASE, USER, PASSWORD);
    }

    private static void dropTables() throws SQLException {
        try (Connection connection = connect(); Statement statement = connection.createStatement()) {
            statement.execute("DROP TABLE IF EXISTS todos");
            statement.execute("DROP TABLE IF EXISTS categories");
        }
    }

    /**
     * Binds value to the single placeholder and returns the first column of the first row as a
     * string, or null when no row matches; a COUNT(*) comes back as text such as "3".
     */
    private static String query(String sql, String value) throws SQLException {
        try (Connection connection = connect(); PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setString(1, value);
            try (ResultSet result = statement.executeQuery()) {
                return result.next() ? result.getString(1) : null;
            }
        }
    }
}
