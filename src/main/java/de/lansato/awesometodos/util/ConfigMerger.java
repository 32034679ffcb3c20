package de.lansato.awesometodos.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Adds keys missing from a user's config file using the bundled default resource.
 */
public final class ConfigMerger {

	// Looked up reflectively since older server versions lack the comment API.
	private static final Method GET_COMMENTS = lookup("getComments", String.class);
	/**
	 * Both stay null when ConfigurationSection lacks the method, and copyComments then skips.
	 */
	private static final Method SET_COMMENTS = lookup("setComments", String.class, List.class);

	private ConfigMerger() {}

	private static Method lookup(String name, Class<?>... params) {
		try {
			return ConfigurationSection.class.getMethod(name, params);
		} catch (NoSuchMethodException e) {
			return null; // no comment API: comment preservation is a no-op
		}
	}

	/**
	 * Merges missing keys from the bundled {@code resourceName} (loaded via {@link JavaPlugin#getResource})
	 * into {@code userFile}. No-ops cleanly if the resource is missing or {@code userFile} does not exist yet.
	 *
	 * @return {@code true} if the user file was modified
	 */
	public static boolean merge(JavaPlugin plugin, String resourceName, File userFile) throws IOException {
		// try-with-resources closes the stream on every return path, including the early false.
		try (InputStream defaultStream = plugin.getResource(resourceName)) {
			if (defaultStream == null || !userFile.exists()) {
				return false;
			}
			return merge(new InputStreamReader(defaultStream, StandardCharsets.UTF_8), userFile);
		}
	}

	/**
	 * Merges any keys present in {@code defaultReader} but absent from {@code userFile} and saves.
	 * Does nothing (and does not touch the file) if no keys were missing.
	 *
	 * @return {@code true} if the user file was modified
	 */
	public static boolean merge(Reader defaultReader, File userFile) throws IOException {
		YamlConfiguration defaultConf = YamlConfiguration.loadConfiguration(defaultReader);
		YamlConfiguration userConf = YamlConfiguration.loadConfiguration(userFile);

		boolean changed = false;
		// Deep keys include sections and leaves alike, so every missing nested value is handled
		// through its own path.
		for (String path : defaultConf.getKeys(true)) {
			// Keys the user already has are never overwritten, whatever their value.
			if (userConf.contains(path, true)) {
				continue;
			}
			if (defaultConf.isConfigurationSection(path)) {
				// Only an empty section is created; its children arrive through their own paths
				// and bring their own comments.
				userConf.createSection(path);
			} else {
				userConf.set(path, defaultConf.get(path));
			}
			copyComments(defaultConf, userConf, path);
			changed = true;
		}

		// The file is written only when something was added.
		if (changed) {
			userConf.save(userFile);
		}
		return changed;
	}

	@SuppressWarnings("unchecked")
	private static void copyComments(YamlConfiguration from, YamlConfiguration to, String path) {
		if (GET_COMMENTS == null || SET_COMMENTS == null) {
			return; // no comment API available; silently skip
		}
		try {
			List<String> comment = (List<String>) GET_COMMENTS.invoke(from, path);
			if (comment != null && !comment.isEmpty()) {
				SET_COMMENTS.invoke(to, path, comment);
			}
		} catch (ReflectiveOperationException ignored) {
			// best-effort: never break the merge over a comment-copy failure
		}
	}
}
