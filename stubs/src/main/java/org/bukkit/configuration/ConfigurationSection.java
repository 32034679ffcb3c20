// Stand-in for the Minecraft server's API (Bukkit): not the real server, only the members AwesomeToDos calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A tree of values held in memory. Paths separate sections with '.'; keys keep the order in which
 * they were set.
 */
public class ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<>();

    /** The direct keys, or with deep every path below, each section before its children. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof ConfigurationSection section) {
                for (String child : section.getKeys(true)) {
                    keys.add(entry.getKey() + "." + child);
                }
            }
        }
        return keys;
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        Object head = values.get(path.substring(0, dot));
        return head instanceof ConfigurationSection section ? section.get(path.substring(dot + 1)) : null;
    }

    public boolean contains(String path, boolean ignoreDefault) {
        return get(path) != null;
    }

    /** toString() of whatever stands at the path, a section included; null when nothing does. */
    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        Object value = get(path);
        if (value instanceof Number number) {
            return number.intValue();
        }
        try {
            return value == null ? def : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    /** The whole numbers of the list at the path; empty when there is none. */
    public List<Integer> getIntegerList(String path) {
        List<Integer> result = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object item : list) {
                if (item instanceof Number number) {
                    result.add(number.intValue());
                } else if (item != null) {
                    try {
                        result.add(Integer.parseInt(item.toString().trim()));
                    } catch (NumberFormatException ignored) {
                        // not a whole number: left out, as the server does
                    }
                }
            }
        }
        return result;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    /**
     * Sets the value, making the sections on the way and replacing a plain value that stands
     * where a section is needed. A null value removes the key.
     */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                values.remove(path);
            } else {
                values.put(path, value);
            }
            return;
        }
        String head = path.substring(0, dot);
        ConfigurationSection section = getConfigurationSection(head);
        if (section == null) {
            if (value == null) {
                return;
            }
            section = createSection(head);
        }
        section.set(path.substring(dot + 1), value);
    }

    /** A new empty section at the path, replacing what stood there. */
    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = new ConfigurationSection();
        set(path, section);
        return section;
    }

    @Override
    public String toString() {
        return "ConfigurationSection" + values.keySet();
    }
}
