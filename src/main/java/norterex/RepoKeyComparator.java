/*
 * Orders PathResolver2 keys by the compareTo of their root directories; AbstractCommandRunner.run
 * uses it to fix the repository order. Arguments of any other type throw ClassCastException.
 */
package norterex;

import java.util.Comparator;

class RepoKeyComparator implements Comparator {

	final AbstractCommandRunner owner;

	RepoKeyComparator(AbstractCommandRunner owner) {
		this.owner = owner;
	}

	public int compareKeys(PathResolver2 repoA, PathResolver2 repoB) {
		return repoA.getRootDirectory().compareTo(repoB.getRootDirectory());
	}

	public int compare(Object o1, Object o2) {
		return compareKeys((PathResolver2) o1, (PathResolver2) o2);
	}
}
