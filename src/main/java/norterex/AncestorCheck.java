package norterex;

import java.io.IOException;

import lombok.SneakyThrows;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;

/**
 * Tells with JGit whether one ref's commit is an ancestor of another's.
 */
public final class AncestorCheck {

	private AncestorCheck() {
	}

	/**
	 * True when the commit of ancestor is reachable from the commit of descendant (equal commits
	 * count); false when either ref does not exist. A repository that can't be read throws
	 * DetailedException without declaring it.
	 */
	@SneakyThrows(DetailedException.class)
	public static boolean isAncestor(@NotNull SvnGitRepository repository, @NotNull RefName2 ancestor, @NotNull RefName2 descendant) {
		final Repository repo = repository.getRepository();
		try {
			final ObjectId ancestorId = repo.resolve(ancestor.getFullName());
			final ObjectId descendantId = repo.resolve(descendant.getFullName());
			if (ancestorId == null || descendantId == null) {
				return false;
			}
			final RevWalk walk = new RevWalk(repo);
			try {
				return walk.isMergedInto(walk.parseCommit(ancestorId), walk.parseCommit(descendantId));
			}
			finally {
				walk.release();
			}
		}
		catch (IOException e) {
			throw new DetailedException("Could not compare " + ancestor.getShortName() + " with " + descendant.getShortName() + ".", e);
		}
	}
}
