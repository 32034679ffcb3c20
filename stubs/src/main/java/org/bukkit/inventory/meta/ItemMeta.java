// Stand-in for the Minecraft server's API (Bukkit): not the real server, only the members AwesomeToDos calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/** An item's display name, lore, custom model data, enchantments and flags. */
public class ItemMeta {

    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    public int getCustomModelData() {
        return customModelData;
    }

    public void setCustomModelData(Integer data) {
        this.customModelData = data;
    }

    /**
     * This stub ignores the restriction flag and returns true only for a new enchantment; Bukkit
     * refuses an out-of-range level without the flag and returns true on a level change too.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return enchants.put(enchantment, level) == null;
    }

    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    public ItemMeta copy() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.customModelData = customModelData;
        copy.enchants.putAll(enchants);
        copy.flags.addAll(flags);
        return copy;
    }
}
