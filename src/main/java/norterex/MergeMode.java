/*
 * Closed set of three string-valued merge modes; the private constructor keeps the set fixed, so
 * the modes can be compared by identity.
 */
package norterex;

public final class MergeMode extends StringEnum {
	public static final MergeMode MERGE = new MergeMode("merge");
	public static final MergeMode CHERRY_PICK = new MergeMode("cherry-pick");
	public static final MergeMode REVERSE_MERGE = new MergeMode("reverse-merge");

	private MergeMode(String mode) {
		super(mode);
	}
}
