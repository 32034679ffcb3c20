/*
 * Turns a Location into a semicolon-separated string of world name, x, y, z, yaw and pitch, and
 * back again. isValidLocationString guards the parse, so stringToLoc returns null for bad input
 * instead of throwing. teleport accepts that parsed result and sends the configured message
 * instead of moving the player when the location or its world is missing.
 */
package de.lansato.awesometodos.util;

import de.lansato.awesometodos.AwesomeToDos;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LocationUtils {

    /**
     * Converts a Location to a String
     */
    public static String locToString(Location location) {
        // The order of the six fields must match the indexes read by stringToLoc, e.g.
        // "world;10.5;64.0;-3.0;90.0;0.0".
        String loc = "";
        loc += location.getWorld().getName() + ";";
        loc += location.getX() + ";";
        loc += location.getY() + ";";
        loc += location.getZ() + ";";
        loc += location.getYaw() + ";";
        loc += location.getPitch();
        return loc;
    }

    /**
     * Converts a String to a Location, or null if the string is not valid
     */
    public static Location stringToLoc(String string) {
        // Bukkit.getWorld returns null for a world that is not loaded, so a valid string can still
        // yield a Location with no world.
        if (!isValidLocationString(string)) return null;
        String[] ary = string.split(";");
        return new Location(
                Bukkit.getWorld(ary[0]),
                Double.parseDouble(ary[1]),
                Double.parseDouble(ary[2]),
                Double.parseDouble(ary[3]),
                Float.parseFloat(ary[4]),
                Float.parseFloat(ary[5]));
    }

	/**
	 * Check whether a string is valid for conversion to location
	 */
	public static boolean isValidLocationString(String string) {
		if (string == null) return false;
		String[] ary = string.split(";");
		// Fewer than six parts is rejected, and parts past the sixth are ignored. The world name
		// itself is never checked.
		if (ary.length < 6) return false;
		try {
			Double.parseDouble(ary[1]);
			Double.parseDouble(ary[2]);
			Double.parseDouble(ary[3]);
			Float.parseFloat(ary[4]);
			Float.parseFloat(ary[5]);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

    /**
     * Teleports a player to location
     */
    public static void teleport(Player player, Location location) {
        if (location == null || location.getWorld() == null) {
            player.sendMessage(AwesomeToDos.PREFIX + AwesomeToDos.getINSTANCE().getMessagesConfiguration().getString("Chat.World_Does_Not_Exist"));
            return;
        }
        // The blindness lasts 24 ticks and hides the jump.
        player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 24, 1));
        player.teleport(location);
        player.playSound(location, Sound.ENTITY_ENDERMAN_TELEPORT, 50.0f, 1.2f);
    }

}
