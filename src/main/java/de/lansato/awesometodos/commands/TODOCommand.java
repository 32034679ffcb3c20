package de.lansato.awesometodos.commands;

import de.lansato.awesometodos.AwesomeToDos;
import de.lansato.awesometodos.inventories.CategoryInvs;
import de.lansato.awesometodos.inventories.MainInv;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TODOCommand implements TabExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        if (!(sender instanceof Player player)) {
            // Non-player senders get no reply; returning true also stops Bukkit from printing the
            // command's usage.
            return true;
        }

        if (!player.hasPermission("awesometodos.open")) {
            player.sendMessage(AwesomeToDos.NOPERM);
            return true;
        }

        if (args.length == 0) {
            player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 0.5F, 1.1F);
            // Runs before the main menu is built, so the menu starts from a PlayerInvUtils whose
            // sets have been cleared.
            AwesomeToDos.getPlayerInvUtils(player).removeAllSets();
            new MainInv(AwesomeToDos.getPlayerInvUtils(player)).open();
        }
        else if (args[0].equalsIgnoreCase("help")) {
            player.sendMessage("§a§l--------§2§l[§a§l- §2§lAwesome§a§lToDo's -§2§l]§a§l--------" + "\n"
                    + "§a/todo §8--> §7opens the main GUI." + "\n"
                    + "§a/todo open <category-ID> §8--> §7opens a category." + "\n"
                    + "§a/todo reload §8--> §7reloads the files." + "\n"
                    + "§a/todo removeall §8--> §7removes all categories." + "\n"
                    + "§7§o                  Plugin by ExampleDev" + "\n"
                    + "§a§l--------*----------------*--------");
        }
        else if (args[0].equalsIgnoreCase("open")) {
            if (args.length == 2) {
                if (AwesomeToDos.getINSTANCE().getData().getString("MainGUI." + args[1]) != null) {
                    // What a click on the category in the main menu sets, so that the menu's clicks,
                    // new to-dos and reopening act on this category.
                    AwesomeToDos.getPlayerInvUtils(player).setRawSlot(new ArrayList<>(AwesomeToDos.getINSTANCE().getData().getConfigurationSection("MainGUI").getKeys(false)).indexOf(args[1]));
                    AwesomeToDos.getPlayerInvUtils(player).setCurrentView(AwesomeToDos.getINSTANCE().getData().getString("MainGUI." + args[1] + ".name"));
                    // All three state values are set before open(), so the category menu and the
                    // clicks routed to it see them.
                    AwesomeToDos.getPlayerInvUtils(player).setInv("ToDos");
                    new CategoryInvs(AwesomeToDos.getPlayerInvUtils(player), AwesomeToDos.getINSTANCE().getData().getString("MainGUI." + args[1] + ".name"), args[1]).open();
                }
                else {
                    player.sendMessage(AwesomeToDos.PREFIX + AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.Wrong_Category_ID"));
                }
            }
            else {
                // Reached when open has no ID or extra arguments.
                player.sendMessage(AwesomeToDos.PREFIX + AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.Help"));
            }
        }
        else if (args[0].equalsIgnoreCase("removeall")) {
            if (player.hasPermission("awesometodos.removeall")) {
                // Clearing and then recreating the section leaves an empty MainGUI, so later
                // getConfigurationSection("MainGUI") calls return a section instead of null.
                // saveData then writes the change to storage.
                AwesomeToDos.getINSTANCE().getData().set("MainGUI", null);
                AwesomeToDos.getINSTANCE().getData().createSection("MainGUI");
                AwesomeToDos.getINSTANCE().saveData();
                player.sendMessage(AwesomeToDos.PREFIX + AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.Removed_All"));
            }
            else {
                player.sendMessage(AwesomeToDos.NOPERM);
            }
        }
        else if (args[0].equalsIgnoreCase("reload")) {
            if (player.hasPermission("awesometodos.reload")) {
                // Config, then messages, which also rebuilds NOPERM, then the stored data.
                AwesomeToDos.getINSTANCE().reloadConfig();
                AwesomeToDos.getINSTANCE().reloadMessageFile();
                AwesomeToDos.getINSTANCE().getDataManager().reload();
                // Read after the reload, so the reply comes from the newly loaded messages file.
                player.sendMessage(AwesomeToDos.PREFIX + AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.Reload"));
            }
            else {
                player.sendMessage(AwesomeToDos.NOPERM);
            }
        }
        else {
            player.sendMessage(AwesomeToDos.PREFIX + AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.Help"));
        }
        return true;
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        if (args.length == 1) {
            // The same four names are returned whatever has been typed so far.
            List<String> secondaryCommands = new ArrayList<>();
            secondaryCommands.add("help");
            secondaryCommands.add("open");
            secondaryCommands.add("reload");
            secondaryCommands.add("removeall");
            return secondaryCommands;
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("open")) {
            List<String> IDs = new ArrayList<>();
            // When there is no MainGUI section, control falls through and null is returned.
            if (AwesomeToDos.getINSTANCE().getData().getConfigurationSection("MainGUI") != null) {
                IDs.addAll(AwesomeToDos.getINSTANCE().getData().getConfigurationSection("MainGUI").getKeys(false));
                return IDs;
            }
        }
        // A null result lets Bukkit fall back to its default completion of online player names.
        return null;
    }
}
