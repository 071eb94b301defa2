/*
 * Wraps a JGit FS. Execute, case-sensitivity, lock-retry and shell calls go straight to the
 * delegate. The only difference is how the git install prefix is found: from the given git path
 * when there is one, otherwise by the delegate's own search. newInstance makes a copy that shares
 * the same delegate and path.
 */
package norterex;

import java.io.File;

class GitDirFS extends org.eclipse.jgit.util.FS {
	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.core");

	private final org.eclipse.jgit.util.FS delegate;
	private final File gitDir;

	/**
	 * The delegate is required, but gitDir may be null, which makes discoverGitPrefix use the
	 * delegate's slower lookup.
	 */
	public GitDirFS(org.eclipse.jgit.util.FS delegate, File gitDir) {
		super();
		if (delegate == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.delegate = delegate;
		this.gitDir = gitDir;
	}

	public boolean supportsExecute() {
		return delegate.supportsExecute();
	}

	public boolean isCaseSensitive() {
		return delegate.isCaseSensitive();
	}

	public boolean canExecute(File f) {
		return delegate.canExecute(f);
	}

	public boolean setExecute(File f, boolean canExecute) {
		return delegate.setExecute(f, canExecute);
	}

	public boolean retryFailedLockFileCommit() {
		return delegate.retryFailedLockFileCommit();
	}

	public ProcessBuilder runInShell(String s, String[] strings) {
		return delegate.runInShell(s, strings);
	}

	// Without a known git location, fall back to the delegate's lookup; otherwise use the grandparent directory.
	protected File discoverGitPrefix() {
		if (gitDir == null) {
			LOG.debug("Resorting to slow .gitPrefix()");
			return delegate.gitPrefix();
		}
		// Takes the grandparent, so /a/b/c yields /a. A path with fewer than two parent levels
		// yields null instead of throwing.
		File parentFile = gitDir.getParentFile();
		return parentFile != null ? parentFile.getParentFile() : null;
	}

	public org.eclipse.jgit.util.FS newInstance() {
		return new GitDirFS(delegate, gitDir);
	}
}
