package norterex;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sets a submodule repository up as a clone of the SVN URL of an external: at the external's
 * revision, or (re-initialising a submodule) at the commit the superproject records. With
 * recursive set, the externals of the submodule are initialised in turn.
 */
public class SvnSubmoduleCommand {

	@NotNull
	private final SvnGitRepository repository;
	@NotNull
	private final SvnUrl url;
	@Nullable
	private final SvnRevision revision;
	@Nullable
	private final CommitId2 commitId;
	@NotNull
	private final EntryInfo remoteId;
	@NotNull
	private final DirProperties properties;
	@Nullable
	private SvnUrl targetUrl;
	private boolean force;
	private boolean recursive;
	private boolean allowed;

	public SvnSubmoduleCommand(@NotNull SvnGitRepository repository, @NotNull SvnUrl url, @Nullable SvnRevision revision,
							   @Nullable EntryInfo remoteId, @NotNull DirProperties properties) {
		this(repository, url, revision, null, remoteId, properties);
	}

	public SvnSubmoduleCommand(@NotNull SvnGitRepository repository, @NotNull SvnUrl url, @Nullable CommitId2 commitId,
							   @Nullable String localName, @NotNull DirProperties properties) {
		this(repository, url, null, commitId, localName != null && localName.length() > 0 ? new EntryInfo(localName) : null, properties);
	}

	private SvnSubmoduleCommand(SvnGitRepository repository, SvnUrl url, SvnRevision revision, CommitId2 commitId,
								EntryInfo remoteId, DirProperties properties) {
		this.repository = repository;
		this.url = url;
		this.revision = revision;
		this.commitId = commitId;
		this.remoteId = remoteId != null ? remoteId : EntryInfo.ROOT;
		this.properties = properties;
	}

	/** The URL the superproject registers for the external, when it differs from the URL cloned. */
	public void setTargetUrl(@Nullable SvnUrl targetUrl) {
		this.targetUrl = targetUrl;
	}

	/** The checkout overwrites files already in the submodule directory. */
	public void setForce(boolean force) {
		this.force = force;
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	/** The remote is fetched in HEAD-only mode, as the superproject's remote was. */
	public void setAllowed(boolean allowed) {
		this.allowed = allowed;
	}

	@SneakyThrows
	public void execute(@NotNull ProgressMonitor monitor) {
		final TestedCheckoutTask clone = new TestedCheckoutTask(repository, url, revision != null ? revision : SvnRevision.HEAD, remoteId, properties);
		clone.setOriginalUrl(targetUrl);
		clone.setForce(force);
		clone.run(monitor);
		if (commitId != null && !repository.isBare()) {
			// fetched commits are made the same way again, so the recorded commit is found by its id
			if (repository.getRepository().hasObject(commitId.getObjectId())) {
				SvnCheckoutTaskSimple.moveTo(repository, CommitRecord.DEFAULT, commitId, force);
			} else {
				Preconditions.getLogger().warn("Commit " + commitId + " of the submodule at " + repository.getDir() + " was not fetched");
			}
		}
		if (recursive) {
			final SvnSubmoduleInitializer externals = new SvnSubmoduleInitializer(repository, properties, new RefNameTranslator());
			externals.setRecursive(true);
			externals.run(monitor);
		}
	}
}
