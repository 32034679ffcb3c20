// Stand-in for the Minecraft server's API (Bukkit): not the real server, only the members AwesomeToDos calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;

/**
 * An online player. Everything the player would see or hear is printed through the server, one
 * line each.
 */
public class Player implements CommandSender, OfflinePlayer {

    private final String name;
    private final UUID uniqueId;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private boolean op = true;
    private Location location;
    private Inventory openMenu;

    public Player(String name, Location location) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public void sendMessage(String message) {
        for (String line : String.valueOf(message).split("\n", -1)) {
            show("[msg] " + line);
        }
    }

    /** An op has every node not set false; anyone else only the nodes set true. */
    @Override
    public boolean hasPermission(String node) {
        return permissions.getOrDefault(node, op);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    /**
     * The fade-in, stay and fade-out times are ignored; only the two texts are printed.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("[title] " + title);
        show("[subtitle] " + subtitle);
    }

    public void resetTitle() {
        show("[title reset]");
    }

    /**
     * The location is ignored and nothing is played; only the sound's name, volume and pitch are
     * printed.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("[sound] " + sound + " volume " + volume + " pitch " + pitch);
    }

    public Location getLocation() {
        return location;
    }

    /** Moves the player without a teleport, as walking does. */
    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Always succeeds and fires no event, whereas a real server may refuse or cancel a teleport.
     */
    public boolean teleport(Location target) {
        location = target;
        show("[teleport] " + target);
        return true;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        show("[effect] " + effect.getType().getName() + " for " + effect.getDuration() + " ticks, amplifier "
                + effect.getAmplifier());
        return true;
    }

    public void openInventory(Inventory inventory) {
        openMenu = inventory;
        show("[menu] " + inventory.getTitle() + " (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) {
                continue;
            }
            ItemMeta meta = item.getItemMeta();
            show("  slot " + slot + ": " + item.getType() + " x" + item.getAmount() + " name=" + meta.getDisplayName()
                    + (meta.hasEnchants() ? " enchanted" : "")
                    + (meta.hasCustomModelData() ? " cmd=" + meta.getCustomModelData() : ""));
            List<String> lore = meta.getLore();
            if (lore != null) {
                for (String line : lore) {
                    show("    | " + line);
                }
            }
        }
    }

    public void closeInventory() {
        if (openMenu != null) {
            openMenu = null;
            show("[menu closed]");
        }
    }

    /** The menu the player has open, or null. */
    public Inventory getOpenMenu() {
        return openMenu;
    }

    private void show(String line) {
        Bukkit.getServer().print(line);
    }
}
