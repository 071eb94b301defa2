package norterex;

/**
 * Loads the file status icons when the icon registry initializes, so a missing image shows at
 * start rather than when a status is first drawn.
 */
final class StatusIcons {
	private StatusIcons() {
	}

	static void initialize() {
		StatusIcon[] icons = StatusIcon.values();
		for (int i = 0; i < icons.length; i++)
			icons[i].getIcon();
	}
}
