package norterex;

/**
 * The role of a dialog button, which decides its place in the button row: OTHER buttons stand
 * apart at the left, the affirmative and cancel buttons together at the right.
 */
public enum ButtonType {
	AFFIRMATION, AFFIRMATION_DANGEROUS, CANCEL, OTHER;

	public boolean isAffirmative() {
		return this == AFFIRMATION || this == AFFIRMATION_DANGEROUS;
	}
}
