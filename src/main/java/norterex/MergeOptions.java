/*
 * Merge settings plus the name of the branch last chosen as the merge source.
 */
package norterex;

public interface MergeOptions extends MergeSettings {
	String getBranchName();

	void setBranchName(String str);
}
