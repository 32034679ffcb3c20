package de.lansato.awesometodos.util;

import de.lansato.awesometodos.AwesomeToDos;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

public class AwesomePlaceholder extends PlaceholderExpansion {

	private final AwesomeToDos todo;

	public AwesomePlaceholder(AwesomeToDos todo) {
		this.todo = todo;
	}

	@Override
	public @NotNull String getIdentifier() {
		return "awesometodos";
	}

	@Override
	public @NotNull String getAuthor() {
		return "ExampleDev";
	}

	@Override
	public @NotNull String getVersion() {
		return "1.0.1";
	}

	@Override
	public boolean persist() {
		return true;
	}

	/**
	 * Overwritten by every request, so these only hold the ids parsed for the request in progress.
	 */
	String categoryID = "";
	String todoID = "";

	@Override
	public String onRequest(OfflinePlayer player, String params) {
		if (params.contains("todo")) {

			if (params.contains("_todo_count")) {
				categoryID = cutBack(params, 2);
				int keyAmount = 0;
				if (todo.getData().getConfigurationSection("MainGUI." + categoryID + ".ToDos") != null)
					for (String key : todo.getData().getConfigurationSection("MainGUI." + categoryID + ".ToDos").getKeys(false))
						keyAmount++;

				return String.valueOf(keyAmount);
			} else if (params.contains("_todo_name")) {
				return todoData(params, "name", 3, 1);
			} else if (params.contains("_todo_status")) {
				return todoData(params, "status", 3, 1);
			} else if (params.contains("_todo_priority")) {
				return todoData(params, "priority", 3, 1);
			} else if (params.contains("_todo_deadline")) {
				return todoData(params, "deadline", 3, 1);
			} else if (params.contains("_todo_description")) {
				// The description is stored under the "Lore" key.
				return todoData(params, "Lore", 3, 1);
			} else if (params.contains("_todo_members")) {
				return todoData(params, "members", 3, 1);
			} else if (params.contains("_todo_created_at")) {
				// The field name adds one more "_" segment, so four are cut:
				// "work_5_todo_created_at" gives "work" and "5".
				return todoData(params, "created_at", 4, 1);
			} else if (params.contains("_todo_created_by")) {
				return todoData(params, "created_by", 4, 1);
			}
		} else {
			if (params.equalsIgnoreCase("category_count")) {
				int keyAmount = 0;
				if (todo.getData().getConfigurationSection("MainGUI") != null)
					for (String key : todo.getData().getConfigurationSection("MainGUI").getKeys(false))
						keyAmount++;
				return String.valueOf(keyAmount);
			} else if (params.contains("_name")) {
				return categoryData(params, "name", 1);
			} else if (params.contains("_status")) {
				return categoryData(params, "status", 1);
			} else if (params.contains("_priority")) {
				return categoryData(params, "priority", 1);
			} else if (params.contains("_created_at")) {
				// Two segments are cut because the field name contains "_": "work_created_at"
				// gives "work".
				return categoryData(params, "created_at", 2);
			} else if (params.contains("_created_by")) {
				return categoryData(params, "created_by", 2);
			}
		}
		return null;
	}

	/**
	 * Gets the data from the todo
	 *
	 * @param params   params from the player
	 * @param data     Value that has to get returned
	 * @param cutBack  How many "_" segments to cut from the end to get the category id
	 * @param cutFront How many "_" segments to cut from the front to get the todo id
	 * @return the stored value, or an empty string if none is set
	 */
	private String todoData(String params, String data, int cutBack, int cutFront) {
		categoryID = cutBack(params, cutBack);
		todoID = cutBack(params, cutBack - 1);
		todoID = cutFront(todoID, cutFront);
		if (todo.getData().getString("MainGUI." + categoryID + ".ToDos." + todoID + "." + data) == null) {
			return "";
		}
		return todo.getData().getString("MainGUI." + categoryID + ".ToDos." + todoID + "." + data);
	}

	/**
	 * Gets the data from the category
	 *
	 * @param params params from the player
	 * @param data   Value that has to get returned
	 * @param cut    How many "_" segments to cut from the end to get the category id
	 * @return the stored value, or an empty string if none is set
	 */
	private String categoryData(String params, String data, int cut) {
		categoryID = cutBack(params, cut);
		if (todo.getData().getString("MainGUI." + categoryID + "." + data) == null) {
			return "";
		}
		return todo.getData().getString("MainGUI." + categoryID + "." + data);
	}

	/**
	 * Cuts a string based on "_" behind it
	 */
	private String cutBack(String string, int number) {
		return PathUtils.cutBack(string, number, "_");
	}

	/**
	 * Cuts a string based on "_" in front of it
	 */
	private String cutFront(String string, int number) {
		return PathUtils.cutFront(string, number, "_");
	}
}
