package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * An SVN external that follows HEAD, looked up in its repository: the location to follow at HEAD
 * and the location at the revision in which the external's directory last changed.
 */
public final class SvnExternalTarget {

	@NotNull
	private final WorkingCopy repositoryLocation;
	@Nullable
	private final WorkingCopy pathLocation;
	@Nullable
	private final SvnRevision pathRevision;

	private SvnExternalTarget(@NotNull WorkingCopy repositoryLocation, @Nullable WorkingCopy pathLocation, @Nullable SvnRevision pathRevision) {
		this.repositoryLocation = repositoryLocation;
		this.pathLocation = pathLocation;
		this.pathRevision = pathRevision;
	}

	/**
	 * Looks the location up at its peg revision (HEAD if it has none). A file gives
	 * FileExternalException, a missing path or an SVN failure CommitException.
	 */
	@NotNull
	public static SvnExternalTarget resolve(@NotNull WorkingCopy location, @NotNull SvnOptions options) {
		final SvnUrl url = location.getUrl();
		final Long peg = location.getPegRevision().getNumber();
		SVNRepository svn = null;
		try {
			svn = SVNRepositoryFactory.create(url.getSvnUrl());
			svn.setAuthenticationManager(SVNWCUtil.createDefaultAuthenticationManager());
			final long revision = peg != null ? peg.longValue() : svn.getLatestRevision();
			final SVNNodeKind kind = svn.checkPath("", revision);
			if (kind == SVNNodeKind.FILE) {
				throw new FileExternalException("'" + url.toDisplayString() + "' points to a file");
			}
			if (kind != SVNNodeKind.DIR) {
				throw new CommitException("'" + url.toDisplayString() + "' does not exist in revision " + revision);
			}
			final SVNDirEntry entry = svn.info("", revision);
			WorkingCopy pathLocation = null;
			SvnRevision pathRevision = null;
			if (entry != null && entry.getRevision() >= 0) {
				pathRevision = SvnRevision.of(entry.getRevision());
				pathLocation = WorkingCopy.of(url, pathRevision);
			}
			return new SvnExternalTarget(WorkingCopy.of(url, location.getPegRevision()), pathLocation, pathRevision);
		} catch (SVNException e) {
			throw CommitException.fromSvnException(e);
		} finally {
			if (svn != null) {
				svn.closeSession();
			}
		}
	}

	/** The location the submodule follows. */
	@NotNull
	public WorkingCopy getRepositoryLocation() {
		return repositoryLocation;
	}

	/** HEAD: the external has no fixed revision. */
	@NotNull
	public SvnRevision getRepositoryRevision() {
		return SvnRevision.HEAD;
	}

	/** The location at the revision the external's directory last changed; null if unknown. */
	@Nullable
	public WorkingCopy getPathLocation() {
		return pathLocation;
	}

	@Nullable
	public SvnRevision getPathRevision() {
		return pathRevision;
	}
}
