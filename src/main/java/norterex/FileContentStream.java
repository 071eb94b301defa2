package norterex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The content of a file in a commit, in the index or in the working tree, read when it is opened
 * for the compare.
 */
public final class FileContentStream extends FileContent {

	@NotNull
	private final byte[] bytes;

	private FileContentStream(@NotNull byte[] bytes) {
		this.bytes = bytes;
	}

	/**
	 * The content of the path in the tree, or null when the tree has no regular file (or symbolic
	 * link) there, e.g. for a deleted file or a submodule.
	 */
	@Nullable
	public static FileContentStream openIfSupported(@NotNull CommandParams params, @NotNull FilePath path, @NotNull TreeSpec tree) {
		try {
			if (tree.isWorkingTree()) {
				File file = new File(params.getRootDirectory(), path.getPath());
				if (java.nio.file.Files.isSymbolicLink(file.toPath())) {
					return new FileContentStream(Constants.encode(java.nio.file.Files.readSymbolicLink(file.toPath()).toString()));
				}
				if (!file.isFile()) {
					return null;
				}
				return new FileContentStream(java.nio.file.Files.readAllBytes(file.toPath()));
			}
			Repository repository = params.getGitRepository().getRepository();
			ObjectId blobId;
			if (tree.isIndex()) {
				DirCache index = repository.readDirCache();
				DirCacheEntry entry = index.getEntry(path.getPath());
				if (entry == null || !isContent(entry.getFileMode())) {
					return null;
				}
				blobId = entry.getObjectId();
			} else {
				RevWalk walk = new RevWalk(repository);
				try {
					RevCommit commit = walk.parseCommit(tree.getCommitId().getObjectId());
					TreeWalk treeWalk = TreeWalk.forPath(repository, path.getPath(), commit.getTree());
					if (treeWalk == null || !isContent(treeWalk.getFileMode(0))) {
						return null;
					}
					blobId = treeWalk.getObjectId(0);
				} finally {
					walk.release();
				}
			}
			return new FileContentStream(repository.open(blobId).getCachedBytes(Integer.MAX_VALUE));
		} catch (IOException e) {
			throw new GitRuntimeException("could not read " + path.getPath() + " of " + tree, e);
		}
	}

	private static boolean isContent(FileMode mode) {
		return FileMode.REGULAR_FILE.equals(mode) || FileMode.EXECUTABLE_FILE.equals(mode) || FileMode.SYMLINK.equals(mode);
	}

	@NotNull
	@Override
	public InputStream open() {
		return new ByteArrayInputStream(bytes);
	}
}
