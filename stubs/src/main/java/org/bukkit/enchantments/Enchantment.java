// Stand-in for the Minecraft server's API (Bukkit): not the real server, only the members AwesomeToDos calls.
package org.bukkit.enchantments;

import java.util.Map;

import org.bukkit.NamespacedKey;

public class Enchantment {

    private static final Map<NamespacedKey, Enchantment> BY_KEY =
            Map.of(NamespacedKey.minecraft("unbreaking"), new Enchantment());

    private Enchantment() {}

    /** The enchantment of that key, or null when there is none. */
    public static Enchantment getByKey(NamespacedKey key) {
        return BY_KEY.get(key);
    }
}
