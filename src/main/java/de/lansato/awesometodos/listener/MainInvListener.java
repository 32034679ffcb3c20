package de.lansato.awesometodos.listener;

import de.lansato.awesometodos.AwesomeToDos;
import de.lansato.awesometodos.inventories.Inv;
import de.lansato.awesometodos.util.OverallUtils;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.InventoryHolder;

public class MainInvListener implements Listener {

    /**
     * Shared by all clicks and overwritten on each one that hits an item, so it only reflects the
     * most recent click.
     */
    InventoryHolder inventoryHolder;
    /**
     * A concurrent map because the click handler writes it on the server thread while the
     * asynchronous chat handler reads it.
     */
    Map<UUID, Inv> lastClickedInv = new ConcurrentHashMap<>();

    @EventHandler
    private void onItemClick(InventoryClickEvent e) {

        // Clicks on empty slots return here, leaving the remembered Inv unchanged.
        if (e.getCurrentItem() == null) {
            return;
        }
        inventoryHolder = Objects.requireNonNull(e.getClickedInventory()).getHolder();
        Player player = (Player) e.getWhoClicked();

        if (inventoryHolder instanceof Inv inv) {
            // Cancelled before handleInv runs, so the clicked item stays in the menu whatever the
            // Inv does with the click.
            e.setCancelled(true);
            // Kept per player so the chat handler can reach the menu that player clicked last.
            lastClickedInv.put(player.getUniqueId(), inv);
            inv.handleInv(e);
        }

    }

    @EventHandler
    private void onQuit(PlayerQuitEvent e) {
        // Both per-player entries are dropped so nothing stale is reused when the player rejoins.
        AwesomeToDos.removePlayerInvUtils(e.getPlayer().getUniqueId());
        lastClickedInv.remove(e.getPlayer().getUniqueId());
    }

    @EventHandler
    private void onChatInteract(AsyncPlayerChatEvent e) {

        Player player = e.getPlayer();
        // Name and type input is only handled once the player has clicked some Inv.
        if (lastClickedInv.containsKey(player.getUniqueId())) {

            // handleChat sees every message from a player with a remembered Inv, before and
            // regardless of the name and type checks below.
            lastClickedInv.get(player.getUniqueId()).handleChat(e);
            // A pending name takes precedence: if the UUID is in both sets, only the name branch
            // runs and the type request stays pending.
            if (AwesomeToDos.getPlayerInvUtils(player).chatChangeName.contains(player.getUniqueId())) {

                // '&' colour codes in the message are translated before the name is stored under
                // the current path, on the next tick: chat arrives off the server thread.
                Bukkit.getScheduler().scheduleSyncDelayedTask(AwesomeToDos.getINSTANCE(), () -> {
                    AwesomeToDos.getINSTANCE().getData().set(AwesomeToDos.getPlayerInvUtils(player).getCurrentPath() + ".name", ChatColor.translateAlternateColorCodes('&', e.getMessage()));
                    AwesomeToDos.getINSTANCE().saveData();
                }, 0);
                // The UUID is removed at once on the chat thread, before the scheduled write runs,
                // so the next message is no longer treated as a name.
                AwesomeToDos.getPlayerInvUtils(player).chatChangeName.remove(player.getUniqueId());
                e.setCancelled(true);
                player.resetTitle();

                new OverallUtils().openInv(AwesomeToDos.getPlayerInvUtils(player).getInv(), player, 10);
            } else if (AwesomeToDos.getPlayerInvUtils(player).chatChangeType.contains(player.getUniqueId())) {

                player.resetTitle();

                // The text is upper-cased before lookup, so "stone" matches STONE. Unknown text
                // shows the wrong-type title, reopens the "Edit" variant of the menu and drops the
                // pending request.
                if (Material.getMaterial(e.getMessage().toUpperCase(Locale.ROOT)) == null) {
                    player.sendTitle(AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.Wrong_Type_Title"), AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.New_Category.Wrong_Type"), 10, 10, 10);
                    new OverallUtils().openInv("Edit" + AwesomeToDos.getPlayerInvUtils(player).getInv(), player, 30);
                    AwesomeToDos.getPlayerInvUtils(player).chatChangeType.remove(player.getUniqueId());
                } else {
                    Bukkit.getScheduler().scheduleSyncDelayedTask(AwesomeToDos.getINSTANCE(), () -> {
                        // Stored in the same upper-cased form that passed the lookup above.
                        AwesomeToDos.getINSTANCE().getData().set(AwesomeToDos.getPlayerInvUtils(player).getCurrentPath() + ".type", e.getMessage().toUpperCase(Locale.ROOT));
                        AwesomeToDos.getINSTANCE().saveData();
                    }, 0);
                    new OverallUtils().openInv(AwesomeToDos.getPlayerInvUtils(player).getInv(), player, 5);
                    AwesomeToDos.getPlayerInvUtils(player).chatChangeType.remove(player.getUniqueId());
                }

                // Cancelled in both branches so the typed name is never broadcast as chat.
                e.setCancelled(true);
            }

        }

        // Checked apart from the remembered Inv, so a pending description is consumed even if the
        // message also went through the branches above.
        if (AwesomeToDos.getPlayerInvUtils(player).chatAddDescription.contains(player.getUniqueId())) {

            if (AwesomeToDos.getPlayerInvUtils(player).isNewToDo()) {
                AwesomeToDos.getPlayerInvUtils(player).setTodoRequests(6, ChatColor.translateAlternateColorCodes('&', e.getMessage()));

                new OverallUtils().openInv("Position", player, 5);
                AwesomeToDos.getPlayerInvUtils(player).setNewToDo(false);
            }

            e.setCancelled(true);
            player.resetTitle();
            AwesomeToDos.getPlayerInvUtils(player).chatAddDescription.remove(player.getUniqueId());

        }

    }

}
