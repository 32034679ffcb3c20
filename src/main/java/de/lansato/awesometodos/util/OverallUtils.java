/*
 * Opens the plugin's inventory menus after a delay and holds the date state used when picking a
 * to-do deadline. openInv maps a menu name to a menu built from the player's PlayerInvUtils. The
 * static add methods shift a given date and store the result in the shared deadlineDate, which
 * getDeadlineDate renders with the configured format. deadlineDate is one static field for all
 * players, so a player's date has to be loaded into it before it is adjusted and read back before
 * another player's menu uses it.
 */
package de.lansato.awesometodos.util;

import de.lansato.awesometodos.AwesomeToDos;
import de.lansato.awesometodos.inventories.CategoryInvs;
import de.lansato.awesometodos.inventories.CreateCategory;
import de.lansato.awesometodos.inventories.DeadlineInv;
import de.lansato.awesometodos.inventories.EditMainInv;
import de.lansato.awesometodos.inventories.EditToDosInv;
import de.lansato.awesometodos.inventories.MainInv;
import de.lansato.awesometodos.inventories.PositionInv;
import de.lansato.awesometodos.inventories.PrioritiesInv;
import de.lansato.awesometodos.inventories.StatusInv;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class OverallUtils {

	/**
	 *
	 * @param inv Which inventory has to be opened
	 * @param player Player who gets the inventory
	 * @param delay Delay of the opening of the gui
	 */
	public void openInv(String inv, Player player, int delay) {
		// The task runs on the main server thread after delay ticks, so the player's
		// PlayerInvUtils is read when the task runs, not when openInv is called.
		Bukkit.getScheduler().scheduleSyncDelayedTask(AwesomeToDos.getINSTANCE(), new Runnable() {
			public void run() {
				switch (inv) {
					case "Main":
						new MainInv(AwesomeToDos.getPlayerInvUtils(player)).open();
						break;
					// Reopens the category using the current view and raw slot stored in
					// PlayerInvUtils at run time.
					case "ToDos":
						new CategoryInvs(AwesomeToDos.getPlayerInvUtils(player),
								AwesomeToDos.getPlayerInvUtils(player).getCurrentView(),
								AwesomeToDos.getPlayerInvUtils(player).getPathByRawSlot(AwesomeToDos.getPlayerInvUtils(player).getRawSlot())).open();
						break;
					case "CreateCategory":
						new CreateCategory(AwesomeToDos.getPlayerInvUtils(player)).open();
						break;
					case "StatusInv":
						new StatusInv(AwesomeToDos.getPlayerInvUtils(player)).open();
						break;
					case "PrioInv":
						new PrioritiesInv(AwesomeToDos.getPlayerInvUtils(player)).open();
						break;
					case "EditMain":
						new EditMainInv(AwesomeToDos.getPlayerInvUtils(player)).open();
						break;
					case "EditToDos":
						new EditToDosInv(AwesomeToDos.getPlayerInvUtils(player)).open();
						break;
					case "Deadline":
						new DeadlineInv(AwesomeToDos.getPlayerInvUtils(player)).open();
						break;
					case "Position":
						new PositionInv(AwesomeToDos.getPlayerInvUtils(player)).open();
						break;



                    // An unknown menu name opens nothing.
                    default:
                        break;
                }
            }
        }, delay);
    }

    // Get deadline Date for the ToDo

    private Date now = new Date();
	/**
	 * Built once when the class loads, from the Date_Format config entry. The plugin instance and
	 * its config must therefore exist before this class is first used, and later config changes do
	 * not reach this field.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat(AwesomeToDos.getINSTANCE().getConfig().getString("Date_Format"));
    /**
     * The date of the player whose deadline menu is being handled, loaded from and stored back to
     * their PlayerInvUtils by DeadlineInv; the add methods replace it and never change the date
     * passed in.
     */
    public static Date deadlineDate = new Date();

    public static String getDeadlineDate() {
        return format.format(deadlineDate);
    }

	public static void addDays(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DATE, days);
		deadlineDate = c.getTime();
	}

	/**
	 * Calendar clamps the day to the target month's length, so adding 1 month to 31 January gives
	 * the last day of February.
	 */
	public static void addMonths(Date date, int months) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.MONTH, months);
		deadlineDate = c.getTime();
	}

	public static void addYears(Date date, int years) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.YEAR, years);
		deadlineDate = c.getTime();
	}

	/**
	 * Unlike the static add methods, this returns the shifted date and leaves deadlineDate
	 * unchanged.
	 */
	public Date addDaysDate(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DATE, days);
		return c.getTime();
	}

    public static void setDeadlineDate(Date newDeadlineDate) {
        deadlineDate = newDeadlineDate;
    }

	/**
	 * Formats the moment this object was created, not the time of the call.
	 */
	public String getTodaysDate() {
		return format.format(now);
	}

	public Date getNow() {
		return now;
	}
}
