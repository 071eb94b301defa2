/*
 * Hands out the icons of the menu actions. Most getters pass straight through to IconRegistry, and
 * getShowChangesIcon answers with IconRegistry's compare icon. The two HTML export icons are
 * loaded from the classpath on first request and kept in static fields. Both lazy getters are
 * synchronized on the class, so they share one lock.
 */
package norterex;

import javax.swing.Icon;

/**
 * The icons of the menu actions: the shared ones of IconRegistry, and the HTML export icons,
 * loaded on first use.
 */
public final class ActionIcons {

	/**
	 * Null until smallIcon first loads the image, and the same holds for exportLarge with
	 * largeIcon; after that each holds the loaded icon for all later calls.
	 */
	private static Icon exportSmall;
	private static Icon exportLarge;

	private ActionIcons() {
	}


	public static Icon getBranchIcon() {
		return IconRegistry.getBranchIcon();
	}

	public static Icon getCommitIcon() {
		return IconRegistry.getCommitIcon();
	}

	public static Icon getDeleteIcon() {
		return IconRegistry.getDeleteIcon();
	}

	public static Icon getDiscardIcon() {
		return IconRegistry.getDiscardIcon();
	}

	public static Icon getIndexEditorIcon() {
		return IconRegistry.getIndexEditorIcon();
	}

	public static Icon getLogIcon() {
		return IconRegistry.getLogIcon();
	}

	public static Icon getMainPerspectiveIcon() {
		return IconRegistry.getMainPerspectiveIcon();
	}

	public static Icon getMergeIcon() {
		return IconRegistry.getMergeIcon();
	}

	public static Icon getPullIcon() {
		return IconRegistry.getPullIcon();
	}

	public static Icon getPushIcon() {
		return IconRegistry.getPushIcon();
	}

	public static Icon getRefreshIcon() {
		return IconRegistry.getRefreshIcon();
	}

	public static Icon getRemoveIcon() {
		return IconRegistry.getRemoveIcon();
	}

	public static Icon getReviewPerspectiveIcon() {
		return IconRegistry.getReviewPerspectiveIcon();
	}

	/**
	 * Show changes has no icon of its own and reuses the compare icon, so both commands look
	 * alike.
	 */
	public static Icon getShowChangesIcon() {
		return IconRegistry.getCompareIcon();
	}

	public static Icon getSmallStopIcon() {
		return IconRegistry.getSmallStopIcon();
	}

	public static Icon getSmallViewIgnoredIcon() {
		return IconRegistry.getSmallViewIgnoredIcon();
	}

	public static Icon getSmallViewRecursiveIcon() {
		return IconRegistry.getSmallViewRecursiveIcon();
	}

	public static Icon getSmallViewUnchangedIcon() {
		return IconRegistry.getSmallViewUnchangedIcon();
	}

	public static Icon getSmallViewUnversionedIcon() {
		return IconRegistry.getSmallViewUnversionedIcon();
	}

	public static Icon getStageIcon() {
		return IconRegistry.getStageIcon();
	}

	public static Icon getSwitchIcon() {
		return IconRegistry.getSwitchIcon();
	}

	public static Icon getSyncIcon() {
		return IconRegistry.getSyncIcon();
	}

	public static Icon getUnstageIcon() {
		return IconRegistry.getUnstageIcon();
	}

	/** The 16 pixel icon of the HTML export. */
	public static synchronized Icon smallIcon() {
		// The class lock means two threads asking at once load the image only once. A null result
		// is not kept, so the next call loads again.
		if (exportSmall == null) {
			exportSmall = DialogLayout.loadImageIcon("/images/norterex/export-html-16.png");
		}
		return exportSmall;
	}

	/** The 32 pixel icon of the HTML export, for toolbars. */
	public static synchronized Icon largeIcon() {
		// This shares the class lock with smallIcon, so a caller of one waits while the other is
		// loading.
		if (exportLarge == null) {
			exportLarge = DialogLayout.loadImageIcon("/images/norterex/export-html-32.png");
		}
		return exportLarge;
	}
}
