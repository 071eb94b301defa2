/*
 * Holds the tooltip warning that cherry-picking unpushed commits duplicates their changes; it
 * cannot be instantiated.
 */
package norterex;

/**
 * Texts for cherry-picking commits.
 */
public final class CherryPickTexts {

	private CherryPickTexts() {
	}

	public static String getCherryPickTooltip() {
		return "At least one selected commit has not been pushed yet. Cherry-picking it copies its changes as a new commit, so the same changes will exist twice once both are pushed.";
	}
}
