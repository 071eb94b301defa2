package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The modes of git reset. MIXED_DEFAULT is a stored mode the user never chose; it acts as MIXED.
 */
public enum ResetMode {
	SOFT("--soft"),
	MIXED("--mixed"),
	HARD("--hard"),
	KEEP("--keep"),
	MIXED_DEFAULT("--mixed");

	@NotNull
	private final String option;

	ResetMode(@NotNull String option) {
		this.option = option;
	}

	/**
	 * The git reset option for this mode.
	 */
	@NotNull
	public String getOption() {
		return option;
	}
}
