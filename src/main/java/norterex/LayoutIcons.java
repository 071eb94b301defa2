package norterex;

import javax.swing.Icon;

/**
 * The icons of the pane layouts of the merge windows, loaded on first use.
 */
public final class LayoutIcons {

	private static Icon all;
	private static Icon leftMerge;
	private static Icon rightMerge;
	private static Icon aboveMerge;

	private LayoutIcons() {
	}

	private static Icon load(String name) {
		return DialogLayout.loadImageIcon("/images/compare/" + name);
	}

	public static synchronized Icon layoutAllIcon() {
		if (all == null) {
			all = load("layout-all.png");
		}
		return all;
	}

	public static synchronized Icon layoutLeftMergeIcon() {
		if (leftMerge == null) {
			leftMerge = load("layout-left-merge.png");
		}
		return leftMerge;
	}

	public static synchronized Icon layoutRightMergeIcon() {
		if (rightMerge == null) {
			rightMerge = load("layout-right-merge.png");
		}
		return rightMerge;
	}

	public static synchronized Icon layoutAboveMergeIcon() {
		if (aboveMerge == null) {
			aboveMerge = load("layout-above-merge.png");
		}
		return aboveMerge;
	}

	/** In the index editor: HEAD, index and working tree. */
	public static Icon allIcon() {
		return layoutAllIcon();
	}

	/** In the index editor: HEAD and index. */
	public static Icon headAndIndexIcon() {
		return layoutLeftMergeIcon();
	}

	/** In the index editor: index and working tree. */
	public static Icon indexAndWorkingIcon() {
		return layoutRightMergeIcon();
	}

	/** In the index editor: HEAD and working tree above the index. */
	public static Icon indexBelowIcon() {
		return layoutAboveMergeIcon();
	}
}
