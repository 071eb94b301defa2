/*
 * Finds renamed and copied files between two trees using JGit's diff scan and RenameDetector. One
 * TreeWalk and one detector are reused and reset at the start of each detectRenames call, so calls
 * must not overlap. Only RENAME and COPY entries are kept in the returned RenameMap.
 */
package norterex;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.RenameDetector;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.treewalk.TreeWalk;

public class RenameScanner {

	private final TreeWalk walk;
	private final RenameDetector detector;

	public static RenameScanner create(GitRepository repository) {
		TreeWalk walk = new TreeWalk(repository.getRepository());
		walk.setRecursive(true);
		RenameDetector detector = new RenameDetector(repository.getRepository());
		return new RenameScanner(walk, detector);
	}

	private RenameScanner(TreeWalk walk, RenameDetector detector) {
		this.walk = walk;
		this.detector = detector;
	}

	@SneakyThrows
	public RenameMap detectRenames(ObjectId oldTree, ObjectId newTree) {
		HashMap renames = new HashMap();

		try {
			this.walk.setRecursive(true);

			try {
				this.walk.reset((ObjectId[])(new ObjectId[]{oldTree, newTree}));
			} catch (IOException e) {
				throw new DetailedException(e);
			}

			// Added, deleted and modified files are all scanned; the detector then pairs similar
			// deletes and adds.
			List changes = DiffEntry.scan(this.walk);
			this.detector.reset();
			this.detector.addAll(changes);
			Iterator e = this.detector.compute().iterator();

			while(true) {
				DiffEntry findByNewPath;
				DiffEntry.ChangeType ref;
				do {
					if(!e.hasNext()) {
						return new RenameMap(renames);
					}

					findByNewPath = (DiffEntry)e.next();
					ref = findByNewPath.getChangeType();
				} while(ref != DiffEntry.ChangeType.RENAME && ref != DiffEntry.ChangeType.COPY);

				FilePath oldRef = FilePath.parse(findByNewPath.getOldPath());
				FilePath newRef = FilePath.parse(findByNewPath.getNewPath());
				// JGit's similarity score runs from 0 to 100 and is scaled to a fraction here: 87
				// becomes 0.87.
				double score = (double)findByNewPath.getScore() / 100.0D;
				// Keyed by new path; the TransferSpec keeps the old path and whether the entry is
				// a copy.
				renames.put(newRef, new TransferSpec(oldRef, score, ref == DiffEntry.ChangeType.COPY));
			}
		} catch (IOException ex) {
			throw new DetailedException(ex);
		}
	}
}
