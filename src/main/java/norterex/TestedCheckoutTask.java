package norterex;

import java.util.Collection;
import java.util.Iterator;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * Clones an SVN URL into the repository: checks that the URL exists at the revision, finds its
 * branch layout (trunk, branches and tags directories, else the URL is the one branch), adds the
 * remote, fetches every revision up to the revision and checks the main branch out.
 */
public class TestedCheckoutTask extends AbstractOperation {

	private static final String TRUNK = "trunk";
	private static final String BRANCHES = "branches";
	private static final String TAGS = "tags";

	@NotNull
	private final SvnUrl url;
	@NotNull
	private final SvnRevision revision;
	@NotNull
	private final EntryInfo remoteId;
	@NotNull
	private final DirProperties properties;
	private SvnUrl originalUrl;
	private boolean force;

	public TestedCheckoutTask(@NotNull SvnGitRepository repository, @NotNull SvnUrl url, @NotNull SvnRevision revision,
							  @NotNull EntryInfo remoteId, @NotNull DirProperties properties) {
		super(repository);
		this.url = url;
		this.revision = revision;
		this.remoteId = remoteId;
		this.properties = properties;
	}

	@Override
	protected void initDefaults() {
		originalUrl = null;
		force = false;
	}

	/** The URL the remote is registered with when it differs from the URL cloned. */
	void setOriginalUrl(SvnUrl originalUrl) {
		this.originalUrl = originalUrl;
	}

	/** The checkout overwrites files already in the working tree. */
	void setForce(boolean force) {
		this.force = force;
	}

	@Override
	@SneakyThrows
	protected void execute(@NotNull ProgressMonitor monitor) {
		final Long number = revision.getNumber();
		final long end = number != null ? number.longValue() : -1;
		final BranchLayout layout = detectLayout(end);
		RemoteDefinition definition = repository.getRemoteConfig().getRemote(remoteId);
		if (definition == null) {
			definition = new RemoteDefinition(remoteId, url, layout, originalUrl, null, false);
			repository.init(definition, false, false, "UTF-8", properties);
		}
		final RemoteBranch remote = repository.openRemote(definition);
		SvnUpdate.fetchRemote(repository, remote, end, null, properties, monitor);
		if (!repository.isBare()) {
			SvnCheckoutTaskSimple.checkoutFiles(repository, remoteId, end >= 0 ? end : remote.getRevision(), CommitRecord.DEFAULT,
					remote.getBranchMapping().getDefaultBranch(), force, null);
		}
	}

	/** The standard layout when the URL holds a trunk directory, else the URL as the one branch. */
	private BranchLayout detectLayout(long end) throws CommitException {
		final SVNRepository svn;
		try {
			svn = org.tmatesoft.svn.core.io.SVNRepositoryFactory.create(url.getSvnUrl());
			svn.setAuthenticationManager(org.tmatesoft.svn.core.wc.SVNWCUtil.createDefaultAuthenticationManager());
		} catch (SVNException e) {
			throw CommitException.wrap(e);
		}
		try {
			if (svn.checkPath("", end) != SVNNodeKind.DIR) {
				throw new CommitException(url + " is not a directory of an SVN repository");
			}
			boolean trunk = false;
			boolean branches = false;
			boolean tags = false;
			final Collection entries = svn.getDir("", end, null, (Collection) null);
			for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
				final SVNDirEntry entry = (SVNDirEntry) iterator.next();
				if (entry.getKind() != SVNNodeKind.DIR) {
					continue;
				}
				trunk |= TRUNK.equals(entry.getName());
				branches |= BRANCHES.equals(entry.getName());
				tags |= TAGS.equals(entry.getName());
			}
			if (!trunk) {
				return new BranchLayout("", null, null);
			}
			return new BranchLayout(TRUNK, branches ? BRANCHES : null, tags ? TAGS : null);
		} catch (SVNException e) {
			throw CommitException.wrap(e);
		} finally {
			svn.closeSession();
		}
	}
}
