package de.lansato.awesometodos.storage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class SqlStorage implements Storage {

    /**
     * Used both as YAML keys and as column names, in the order of the category insert's parameters
     * 3 to 8.
     */
    private static final String[] CATEGORY_FIELDS = {
            "name", "type", "priority", "status", "created_by", "created_at"};

    private static final String[] TODO_KEYS = {
            "name", "type", "priority", "status", "deadline", "Lore",
            "position", "members", "created_by", "created_at"};
    private static final String[] TODO_COLUMNS = {
            "name", "type", "priority", "status", "deadline", "lore",
            "position", "members", "created_by", "created_at"};

    private Connection connection;

    protected abstract Connection openConnection() throws SQLException;

    protected abstract String categoriesDdl();

    protected abstract String todosDdl();

    protected void afterConnect(Connection c) throws SQLException {
    }

    protected synchronized Connection connection() throws SQLException {
        // isValid waits up to three seconds. A connection that fails the check is closed quietly
        // and replaced.
        if (connection == null || connection.isClosed() || !connection.isValid(3)) {
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException ignored) {
                }
            }
            connection = openConnection();
            afterConnect(connection);
        }
        return connection;
    }

    @Override
    public synchronized boolean init() throws SQLException {
        Connection c = connection();
        boolean fresh;
        // The categories table's existence is checked before the DDL runs; afterwards it always
        // exists. Its absence is what "fresh" means here.
        try (ResultSet rs = c.getMetaData().getTables(c.getCatalog(), null, "categories", null)) {
            fresh = !rs.next();
        }
        try (Statement st = c.createStatement()) {
            st.executeUpdate(categoriesDdl());
            st.executeUpdate(todosDdl());
        }
        return fresh;
    }

    @Override
    public synchronized void load(FileConfiguration target) throws SQLException {
        Connection c = connection();
        // createSection puts a new, empty MainGUI in target, so rows are added to a clean tree.
        ConfigurationSection main = target.createSection("MainGUI");

        try (Statement st = c.createStatement();
             ResultSet rs = st.executeQuery(
                     "SELECT id, name, type, priority, status, created_by, created_at FROM categories ORDER BY ordinal")) {
            while (rs.next()) {
                ConfigurationSection cat = main.createSection(rs.getString("id"));
                for (String field : CATEGORY_FIELDS) {
                    set(cat, field, rs.getString(field));
                }
            }
        }

        try (Statement st = c.createStatement();
             ResultSet rs = st.executeQuery(
                     "SELECT category_id, id, name, type, priority, status, deadline,"
                             + " lore, position, members, created_by, created_at FROM todos ORDER BY category_id, ordinal")) {
            while (rs.next()) {
                ConfigurationSection cat = main.getConfigurationSection(rs.getString("category_id"));
                if (cat == null) {
                    continue;
                }
                ConfigurationSection todos = cat.getConfigurationSection("ToDos");
                if (todos == null) {
                    todos = cat.createSection("ToDos");
                }
                ConfigurationSection todo = todos.createSection(rs.getString("id"));
                // Columns that are NULL leave their key unset, through set below.
                for (int i = 0; i < TODO_KEYS.length; i++) {
                    set(todo, TODO_KEYS[i], rs.getString(TODO_COLUMNS[i]));
                }
            }
        }
    }

    @Override
    public synchronized void save(FileConfiguration snapshot) throws SQLException {
        Connection c = connection();
        // Autocommit is switched off for the delete-and-insert transaction and restored in the
        // finally block, even after a failure.
        boolean previousAutoCommit = c.getAutoCommit();
        c.setAutoCommit(false);
        try {
            try (Statement st = c.createStatement()) {
                st.executeUpdate("DELETE FROM todos");
                st.executeUpdate("DELETE FROM categories");
            }

            ConfigurationSection main = snapshot.getConfigurationSection("MainGUI");
            if (main != null) {
                String catSql = "INSERT INTO categories (id, ordinal, name, type, priority, status, created_by, created_at)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                String todoSql = "INSERT INTO todos (category_id, id, ordinal, name, type, priority, status, deadline,"
                        + " lore, position, members, created_by, created_at)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                try (PreparedStatement catPs = c.prepareStatement(catSql);
                     PreparedStatement todoPs = c.prepareStatement(todoSql)) {
                    int catOrdinal = 0;
                    // The ordinal counts only real sections. For keys a, b (not a section), c the
                    // ordinals are 0 and 1.
                    for (String catId : main.getKeys(false)) {
                        ConfigurationSection cat = main.getConfigurationSection(catId);
                        if (cat == null) {
                            continue;
                        }
                        catPs.setString(1, catId);
                        catPs.setInt(2, catOrdinal++);
                        for (int i = 0; i < CATEGORY_FIELDS.length; i++) {
                            catPs.setString(3 + i, cat.getString(CATEGORY_FIELDS[i]));
                        }
                        catPs.addBatch();

                        ConfigurationSection todos = cat.getConfigurationSection("ToDos");
                        if (todos != null) {
                            int todoOrdinal = 0;
                            for (String todoId : todos.getKeys(false)) {
                                ConfigurationSection todo = todos.getConfigurationSection(todoId);
                                if (todo == null) {
                                    continue;
                                }
                                todoPs.setString(1, catId);
                                todoPs.setString(2, todoId);
                                todoPs.setInt(3, todoOrdinal++);
                                for (int i = 0; i < TODO_KEYS.length; i++) {
                                    todoPs.setString(4 + i, todo.getString(TODO_KEYS[i]));
                                }
                                todoPs.addBatch();
                            }
                        }
                    }
                    catPs.executeBatch();
                    todoPs.executeBatch();
                }
            }
            // With no MainGUI in the snapshot, the commit leaves both tables empty.
            c.commit();
        } catch (SQLException e) {
            try {
                // Rollback restores the rows deleted above. The original exception is rethrown
                // even if the rollback itself fails.
                c.rollback();
            } catch (SQLException ignored) {
            }
            throw e;
        } finally {
            try {
                c.setAutoCommit(previousAutoCommit);
            } catch (SQLException ignored) {
            }
        }
    }

    @Override
    public synchronized void close() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException ignored) {
            }
            connection = null;
        }
    }

    /**
     * Null column values are skipped, so the key stays absent instead of being set to null.
     */
    private static void set(ConfigurationSection section, String key, String value) {
        if (value != null) {
            section.set(key, value);
        }
    }
}
