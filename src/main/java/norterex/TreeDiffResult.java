package norterex;

import java.util.List;

/**
 * Directs the commit walk: it descends where the trees differ, and also into the directories whose
 * ignore or attribute files changed and the parents of externals, whose SVN properties follow them.
 */
final class TreeDiffResult implements WalkListener {

	private final List ignoreDirs;
	private final List moduleDirs;

	TreeDiffResult(List ignoreDirs, List moduleDirs) {
		this.ignoreDirs = ignoreDirs;
		this.moduleDirs = moduleDirs;
	}

	public boolean shouldDescend(MultiTreeWalker walker) {
		if (WalkListener.CHANGED_ONLY.shouldDescend(walker)) {
			return true;
		}
		final String path = walker.getPath();
		return leadsTo(path, ignoreDirs) || leadsTo(path, moduleDirs);
	}

	/** True if one of the directories is path or lies below it. */
	private static boolean leadsTo(String path, List dirs) {
		for (Object dir : dirs) {
			final String directory = (String) dir;
			if (path.length() == 0 || directory.equals(path) || directory.startsWith(path + "/")) {
				return true;
			}
		}
		return false;
	}
}
