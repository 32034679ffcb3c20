/*
 * Connects SqlStorage to a MySQL or MariaDB server through the MariaDB driver. It supplies the
 * connection URL, a per-connection character-set statement and InnoDB table definitions. All
 * reading and writing of rows happens in the parent class.
 */
package de.lansato.awesometodos.storage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.mariadb.jdbc.Driver;

public class MysqlStorage extends SqlStorage {

    /**
     * Static, so the driver is registered at most once per loaded class rather than once per
     * instance.
     */
    private static volatile boolean driverRegistered;

    private final String host;
    private final int port;
    private final String database;
    private final String user;
    private final String password;
    private final boolean useSsl;

    public MysqlStorage(String host, int port, String database, String user, String password, boolean useSsl) {
        this.host = host;
        this.port = port;
        this.database = database;
        this.user = user;
        this.password = password;
        this.useSsl = useSsl;
    }

    @Override
    protected Connection openConnection() throws SQLException {
        registerDriver();
        String url = "jdbc:mariadb://" + host + ":" + port + "/" + database
                + "?sslMode=" + (useSsl ? "VERIFY_FULL" : "DISABLE") + "&connectTimeout=5000";
        // Credentials go in as properties rather than in the URL, so they do not appear in the URL
        // string.
        Properties props = new Properties();
        props.setProperty("user", user);
        props.setProperty("password", password);
        return DriverManager.getConnection(url, props);
    }

    @Override
    protected void afterConnect(Connection c) throws SQLException {
        try (Statement st = c.createStatement()) {
            // Runs on each new or reopened connection, because the parent calls afterConnect after
            // every openConnection, so text round-trips as full utf8mb4.
            st.execute("SET NAMES utf8mb4");
        }
    }

    private static void registerDriver() throws SQLException {
        if (!driverRegistered) {
            DriverManager.registerDriver(new Driver());
            driverRegistered = true;
        }
    }

    @Override
    protected String categoriesDdl() {
        return "CREATE TABLE IF NOT EXISTS categories ("
                + "id VARCHAR(190) PRIMARY KEY,"
                + "ordinal INT NOT NULL,"
                + "name TEXT, type TEXT, priority TEXT, status TEXT,"
                + "created_by TEXT, created_at TEXT"
                + ") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4";
    }

    @Override
    protected String todosDdl() {
        return "CREATE TABLE IF NOT EXISTS todos ("
                + "category_id VARCHAR(190) NOT NULL,"
                + "id VARCHAR(190) NOT NULL,"
                + "ordinal INT NOT NULL,"
                + "name TEXT, type TEXT, priority TEXT, status TEXT, deadline TEXT,"
                + "lore TEXT, position TEXT, members TEXT, created_by TEXT, created_at TEXT,"
                + "PRIMARY KEY (category_id, id),"
                + "CONSTRAINT fk_todos_category FOREIGN KEY (category_id) REFERENCES categories(id) ON DELETE CASCADE"
                + ") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4";
    }

    @Override
    public String name() {
        // Shows host, port and database only; user and password stay out of log output.
        return "MySQL (" + host + ":" + port + "/" + database + ")";
    }
}
