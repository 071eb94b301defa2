package norterex;

import java.util.MissingResourceException;

import javax.swing.Icon;

/**
 * Icons of the changes preview's navigation: previous and next change, refresh. Loaded once,
 * from /images/norterex/; a missing image ends the process like the other icon classes.
 */
public final class ComparePreviewIcons {
	private static Icon previousIcon;
	private static Icon nextIcon;
	private static Icon refreshIcon;

	private ComparePreviewIcons() {
	}

	public static synchronized void ensureLoaded() {
		if (refreshIcon != null)
			return;
		previousIcon = loadIcon("preview-previous.png");
		nextIcon = loadIcon("preview-next.png");
		refreshIcon = loadIcon("refresh.png");
	}

	public static Icon getPreviousIcon() {
		ensureLoaded();
		return previousIcon;
	}

	public static Icon getNextIcon() {
		ensureLoaded();
		return nextIcon;
	}

	public static Icon getRefreshIcon() {
		ensureLoaded();
		return refreshIcon;
	}

	private static Icon loadIcon(String name) {
		try {
			return DialogLayout.loadImageIcon("/images/norterex/" + name);
		} catch (MissingResourceException e) {
			Assertions.report(e);
			System.exit(1);
			return null;
		}
	}
}
