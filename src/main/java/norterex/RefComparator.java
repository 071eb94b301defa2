/*
 * Orders commit refs by the target branch name their PushRefMapping gives them, with null names
 * first; PushRefMapping uses this to sort its keys.
 */
package norterex;

import java.util.Comparator;

class RefComparator implements Comparator {

	final PushRefMapping owner;

	RefComparator(PushRefMapping owner) {
		this.owner = owner;
	}

	public int compareRefs(CommitRef ref1, CommitRef ref2) {
		return CompareUtils2.compareNullsFirst(owner.getTargetBranchName(ref1), owner.getTargetBranchName(ref2));
	}

	public int compare(Object o1, Object o2) {
		CommitRef ref1 = (CommitRef)o1;
		CommitRef ref2 = (CommitRef)o2;
		return compareRefs(ref1, ref2);
	}

}
