/*
 * Fixed UI texts for the open action and its file-count limit. The parameterised messages
 * lower-case the action word, so count 120 with action "Open" gives "Do you really want to open
 * 120 files at once?".
 */
package norterex;

public final class OpenMessages {
	public static String getOpenLabel() {
		return "Open";
	}

	public static String getOpenDescription() {
		return "Open the selected file or directory.";
	}

	public static String getCannotOpenDirectoryMessage() {
		return "Could not open the directory.";
	}

	public static String getNoDirectoryCommandMessage() {
		return "The external command to open a directory is not configured. You can configure it in the preferences.";
	}

	public static String getConfirmOpenMessage(int count, String action) {
		return "Do you really want to " + action.toLowerCase() + " " + count + " files at once?";
	}

	/**
	 * Detail text for the limit confirmation; it names the configured limit.
	 */
	public static String getLimitWarningMessage(int limit, String action) {
		return "This warning occurs when you try to " + action.toLowerCase() + " more than " + limit + " files at once. You can change this limit in the Preferences.";
	}

	public static String getLimitLabel() {
		return "Don't open or compare more than";
	}

	public static String getFilesAtOnceLabel() {
		return "files at once";
	}
}
