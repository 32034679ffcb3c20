package de.lansato.awesometodos.util;

import java.util.regex.Pattern;

/**
 * Rule for category and to-do IDs typed in chat. An ID becomes a data path key under "MainGUI", so
 * a "." would split the path.
 */
public final class Ids {

    private static final Pattern VALID = Pattern.compile("[A-Za-z0-9_-]+");

    private Ids() {}

    /** One or more letters, digits, "_" and "-"; false for null, empty and any other character. */
    public static boolean isValid(String id) {
        return id != null && VALID.matcher(id).matches();
    }
}
