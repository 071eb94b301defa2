/*
 * Fetches an SVN remote and then checks out its main branch. execute looks up the remote, fetches
 * up to the end revision with directory properties derived from the repository's configuration and
 * the ignore flags, and checks out unless the commit record is null or the repository is bare.
 * checkoutFiles resolves a revision to a commit, moveTo moves HEAD, the local ref, the index and
 * the working tree, and writeLineEndings reapplies CRLF endings. Afterwards the tracking entries
 * are recorded. The setters configure one run, and initDefaults resets them.
 */
package norterex;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.ResetCommand;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheCheckout;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.RefUpdate;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.util.IO;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fetches the revisions of an SVN remote up to the end revision and checks the remote's main
 * branch out into the local branch.
 */
public class SvnCheckoutTaskSimple extends AbstractOperation {

	@NotNull
	private final EntryInfo remoteId;
	private final SvnOptions options;
	private SvnOptions updateOptions;
	private SvnUpdateParameters parameters;
	/**
	 * Defaults to CommitRecord.DEFAULT; set to null, execute fetches without checking out.
	 */
	private CommitRecord commitRecord;
	private boolean overwrite;
	private long startRevision;
	/**
	 * For both this and pegRevision, -1 means none was given; execute uses pegRevision only when
	 * endRevision is negative.
	 */
	private long endRevision;
	private long pegRevision;
	private boolean recursive;
	private CheckoutMode checkoutMode;
	private boolean ignoreExternals;
	private boolean ignoreIgnores;
	private boolean ignoreEols;
	private boolean glueFeature;
	private boolean ignoreTags;

	public SvnCheckoutTaskSimple(@NotNull SvnGitRepository repository, @NotNull EntryInfo remoteId, SvnOptions options) {
		super(repository);
		this.remoteId = remoteId;
		this.options = options;
	}

	@Override
	protected void initDefaults() {
		updateOptions = null;
		parameters = null;
		commitRecord = CommitRecord.DEFAULT;
		overwrite = false;
		startRevision = -1;
		endRevision = -1;
		pegRevision = -1;
		recursive = true;
		checkoutMode = CheckoutMode.DEFAULT;
		ignoreExternals = false;
		ignoreIgnores = false;
		ignoreEols = false;
		glueFeature = false;
		ignoreTags = false;
	}

	public void setOptions(SvnOptions updateOptions) {
		this.updateOptions = updateOptions;
	}

	public void setParameters(SvnUpdateParameters parameters) {
		this.parameters = parameters;
	}

	/** The local branch checked out; null fetches only. */
	public void setCommitRecord(@Nullable CommitRecord commitRecord) {
		this.commitRecord = commitRecord;
	}

	/** Local changes of the working tree are overwritten. */
	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public void setStartRevision(long startRevision) {
		this.startRevision = startRevision;
	}

	/** The last revision fetched and checked out; -1 for the latest. */
	public void setEndRevision(long endRevision) {
		this.endRevision = endRevision;
	}

	/**
	 * Same effect as setEndRevision.
	 */
	public void setRevision(long revision) {
		this.endRevision = revision;
	}

	public void setPegRevision(long pegRevision) {
		this.pegRevision = pegRevision;
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	public void setCheckoutMode(CheckoutMode checkoutMode) {
		this.checkoutMode = checkoutMode;
	}

	public void setIgnoreExternals(boolean ignoreExternals) {
		this.ignoreExternals = ignoreExternals;
	}

	public void setIgnoreIgnores(boolean ignoreIgnores) {
		this.ignoreIgnores = ignoreIgnores;
	}

	public void setIgnoreEols(boolean ignoreEols) {
		this.ignoreEols = ignoreEols;
	}

	public void setGlueFeature(boolean glueFeature) {
		this.glueFeature = glueFeature;
	}

	/** Tags of the remote are not fetched. */
	public void setIgnoreTags(boolean ignoreTags) {
		this.ignoreTags = ignoreTags;
	}

	@Override
	public void execute(@NotNull ProgressMonitor monitor) {
		final RemoteDefinition definition = repository.getRemoteConfig().getRemote(remoteId);
		if (definition == null) {
			throw new SvnRuntimeException("No SVN remote " + remoteId + " in " + repository.getDir());
		}
		final RemoteBranch remote = repository.openRemote(definition);
		// With endRevision -1 and pegRevision 500, end is 500; with both at -1, end stays -1 and
		// the fetch goes to the latest revision.
		final long end = endRevision >= 0 ? endRevision : pegRevision;
		final DirProperties configured = repository.getConfigOptions();
		// Each feature is on only when the configuration enables it and the matching ignore flag
		// is off. For example, externals enabled with ignoreExternals true gives off. Auto
		// properties are taken as configured.
		final DirProperties properties = new DirProperties(configured.isExternalsEnabled() && !ignoreExternals,
				configured.isIgnoreEnabled() && !ignoreIgnores, configured.isTextPropertiesEnabled() && !ignoreEols, configured.hasAutoProperties());
		SvnUpdate.fetchRemote(repository, remote, end, null, properties, monitor, ignoreTags);
		// A bare repository has no working tree, so it is only fetched.
		if (commitRecord != null && !repository.isBare()) {
			final EntryContent branch = remote.getBranchMapping().getDefaultBranch();
			// When no revision was requested, the remote's revision as read after the fetch is
			// checked out.
			checkoutFiles(repository, remoteId, end >= 0 ? end : remote.getRevision(), commitRecord, branch, overwrite, options);
		}
	}

	/**
	 * Checks the branch out at the revision into the local ref, which HEAD then names, and records
	 * that the local ref tracks the branch. With force local changes are overwritten.
	 */
	public static void checkoutFiles(@NotNull SvnGitRepository repository, @NotNull EntryInfo remoteId, long revision,
									 @NotNull CommitRecord localRef, @NotNull EntryContent branch, boolean force, SvnOptions options) {
		final RemoteDefinition definition = repository.getRemoteConfig().getRemote(remoteId);
		CommitId2 commit = null;
		// A requested revision must map to a fetched commit of that branch; it is an error rather
		// than a fallback to the branch tip.
		if (definition != null && revision >= 0) {
			commit = repository.openRemote(definition).getHistory(branch.getRecord()).getCommit(revision);
			if (commit == null) {
				throw new SvnRuntimeException("Revision " + revision + " of " + branch.getPath() + " was not fetched from remote " + remoteId);
			}
		}
		// No revision requested, or no such remote: use the commit the branch record currently
		// names.
		if (commit == null) {
			commit = repository.findCommitId(branch.getRecord());
		}
		if (commit == null) {
			throw new SvnRuntimeException("Nothing was fetched for " + branch.getPath() + " of remote " + remoteId);
		}
		// The move happens first, so if it throws, no tracking entries are written.
		moveTo(repository, localRef, commit, force);
		try {
			// These record that the local ref tracks the branch of this remote, and flushEntry
			// persists them.
			repository.putEntry(localRef, remoteId, branch.getRecord());
		} catch (CommitException e) {
			throw new SvnRuntimeException(e);
		}
		repository.putEntryContent(localRef, remoteId, branch);
		repository.flushEntry(localRef);
	}

	/**
	 * Points the local branch at the commit, makes HEAD name it and updates index and working tree.
	 * Without force the checkout fails where local changes would be lost.
	 */
	static void moveTo(@NotNull SvnGitRepository repository, @NotNull CommitRecord localRef, @NotNull CommitId2 commit, boolean force) {
		final Repository git = repository.getRepository();
		try {
			final Ref head = git.getRef(Constants.HEAD);
			// Null when HEAD names a branch with no commit yet, such as in a fresh repository.
			final ObjectId oldCommit = head != null ? head.getObjectId() : null;
			// With force and an existing HEAD, HEAD is linked to the local ref first. The hard
			// reset then moves that ref to the commit and overwrites index and working tree.
			if (oldCommit != null && force) {
				link(git, localRef);
				Git.wrap(git).reset().setMode(ResetCommand.ResetType.HARD).setRef(commit.getName()).call();
				writeLineEndings(repository);
				return;
			}
			final ObjectId newTree = EditSource.treeOf(repository, commit).getObjectId();
			final DirCache index = git.lockDirCache();
			try {
				// Against the old HEAD tree, only the differences between the two trees are
				// applied and local changes are detected. Without an old commit, the new tree is
				// checked out on top of the index.
				final DirCacheCheckout checkout = oldCommit != null
						? new DirCacheCheckout(git, EditSource.treeOf(repository, CommitId2.of(oldCommit)).getObjectId(), index, newTree)
						: new DirCacheCheckout(git, index, newTree);
				// Without force a conflicting local change makes checkout throw. That exception is
				// an IOException, so it ends in the "Can't check out" error below, before any ref
				// has moved.
				checkout.setFailOnConflict(!force);
				checkout.checkout();
			} finally {
				// The index lock is released even when the checkout fails.
				index.unlock();
			}
			final RefUpdate update = git.updateRef(localRef.getName());
			update.setNewObjectId(commit.getObjectId());
			// A forced update, because the local branch may move to a commit that is not a
			// descendant of its current one.
			update.setForceUpdate(true);
			update.setRefLogMessage("svn: checkout " + commit.getName(), false);
			update.update();
			link(git, localRef);
			writeLineEndings(repository);
		} catch (IOException e) {
			throw new SvnRuntimeException("Can't check out " + localRef.getShortName() + ": " + e.getMessage());
		} catch (GitAPIException e) {
			throw new SvnRuntimeException("Can't check out " + localRef.getShortName() + ": " + e.getMessage());
		}
	}

	/**
	 * JGit's checkout knows no .gitattributes: the files HEAD's attributes ask to have CRLF line
	 * endings ("eol=crlf") are written again with them, and their index entries take the new length
	 * and time, as Git's own checkout leaves them.
	 */
	private static void writeLineEndings(@NotNull SvnGitRepository repository) throws IOException {
		final Repository git = repository.getRepository();
		final LineEndingFixer fixer = LineEndingFixer.createIfNeeded(git, repository.getPathCache(), repository.getFsProvider());
		if (fixer == null || fixer.isNotNeeded()) {
			return;
		}
		final DirCache index = git.lockDirCache();
		try {
			// Each file is read fully into memory, passed through the CRLF conversion and written
			// back in place.
			for (File file : fixer.getFilesToFix()) {
				final InputStream in = new EolOutputStream(new ByteArrayInputStream(IO.readFully(file)), EolValue.CRLF);
				final OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
				try {
					for (int b; (b = in.read()) >= 0; ) {
						out.write(b);
					}
				} finally {
					out.close();
				}
				// The index entry takes the rewritten file's length and time, so the converted
				// file keeps matching its entry.
				final DirCacheEntry entry = index.getEntry(Repository.stripWorkDir(git.getWorkTree(), file));
				if (entry != null) {
					entry.setLength(file.length());
					entry.setLastModified(file.lastModified());
				}
			}
			// Writing and then committing the locked index makes the changed entries visible.
			index.write();
			index.commit();
		} finally {
			index.unlock();
		}
	}

	private static void link(Repository git, CommitRecord localRef) throws IOException {
		final Ref head = git.getRef(Constants.HEAD);
		// Nothing to do when HEAD already points symbolically at the local ref.
		if (head != null && head.isSymbolic() && head.getTarget().getName().equals(localRef.getName())) {
			return;
		}
		// Makes HEAD a symbolic ref to the local branch, so HEAD names that branch from now on.
		git.updateRef(Constants.HEAD).link(localRef.getName());
	}
}
