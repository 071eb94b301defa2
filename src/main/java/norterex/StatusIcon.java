/*
 * Maps each file state to an image name under /images/status/; getIcon loads that image on its
 * first call and keeps it in the constant.
 */
package norterex;

import javax.swing.Icon;

/**
 * The icons of file states in the file lists, loaded from /images/status/ on first use.
 */
public enum StatusIcon {
	NORMAL("normal.png"),
	UNCHANGED("unchanged.png"),
	/**
	 * Some states share an image: UNMODIFIED uses UNCHANGED's file and REMOVED uses DELETED's.
	 */
	UNMODIFIED("unchanged.png"),
	MODIFIED("modified.png"),
	ADDED("added.png"),
	INTENT_TO_ADD("intent-to-add.png"),
	DELETED("removed.png"),
	REMOVED("removed.png"),
	RENAMED("renamed.png"),
	CONFLICTED("conflicted.png"),
	IGNORED("ignored.png"),
	UNVERSIONED("unversioned.png"),
	SUBMODULE("submodule.png"),
	DIRECTORY("directory.png"),
	MODIFIED_DIRECTORY("directory-modified.png"),
	ADDED_DIRECTORY("directory-added.png"),
	REMOVED_DIRECTORY("directory-removed.png");

	private final String fileName;
	private Icon icon;

	StatusIcon(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Synchronized so concurrent first calls load the image only once; if loading returns null,
	 * the next call tries again.
	 */
	public synchronized Icon getIcon() {
		if (icon == null) {
			icon = DialogLayout.loadImageIcon("/images/status/" + fileName);
		}
		return icon;
	}
}
