package norterex;

/**
 * How a file selector shows the files it is loaded with: whether they start out checked.
 */
public final class TreeOptions {

	/** All files start out checked. */
	public static final TreeOptions DEFAULT = new TreeOptions(true);

	private final boolean checked;

	public TreeOptions(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}
}
