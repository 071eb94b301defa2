/*
 * Checks out a branch from an SVN remote into the working copy. checkoutBranch backs up the remote
 * definition and stores a new one whose URL and push URL have the ref name appended. It then picks
 * the revision (the latest when -1), runs the checkout, and records the ref, revision and resolved
 * commit in the metadata. If the stored properties carry the EOL flag and the remote's
 * .gitattributes blob exceeds a shared static threshold, the flag is dropped, autocrlf is
 * rewritten, remote state is reset and the checkout runs a second time before files are finalized.
 * The optional request and checkoutMode tune each checkout run.
 */
package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
* Perform checkout
*/
public class CheckoutTask
extends AbstractOperation{
	private final EntryContent ref;
	private final SvnOptions options;
	private final EntryInfo source;
	private final long revision;
	/**
	 * Static, so a change through setLargeFileThreshold affects every later size check in all
	 * instances.
	 */
	private static long largeFileThreshold= 128 * 1024; /* 128 KiB */
	private SvnUpdateParameters request;
	private CheckoutMode checkoutMode;

	/**
	* @param args size in bytes above which .gitattributes counts as too large
	*/
	public static void setLargeFileThreshold( final long args){
		largeFileThreshold= args;
	}

	/**
	* Constructor
	*
	* @param repository svn working copy
	* @param remote location on remote server
	* @param ref branch to checkout
	* @param revision revision to check out, -1 for the latest
	* @param options options
	*/
	public CheckoutTask( final SvnGitRepository repository, final EntryInfo remote, final EntryContent ref, final long revision, final SvnOptions options){
		super( repository);
		this.ref= ref;
		source= remote;
		this.revision= revision;
		this.options= options;
	}

	@Override protected void execute( final ProgressMonitor progress){
		checkoutBranch( progress);
	}

	@Override protected void validate(){
	}

	@Override protected void initDefaults(){
		// Gives checkoutMode the DEFAULT value, which startCheckout passes to every checkout run
		// unless setCheckoutMode supplies another.
		checkoutMode= CheckoutMode.DEFAULT;
	}

	/**
	* @param args checkout mode to use
	*/
	public void setCheckoutMode( final CheckoutMode args){
		checkoutMode= args;
	}

	/**
	* @param args checkout specification
	*/
	public void setRequest( final SvnUpdateParameters args){
		request= args;
	}

	/**
	 * Writes the properties minus the EOL flag into the repository's metadata, flushes them, and
	 * reopens the repository so it reads the new properties. It returns the stripped properties
	 * for the autocrlf decision.
	 */
	private DirProperties prepareDetached( @NotNull final SvnGitRepository repository, @NotNull final DirProperties properties){
		if( repository == null){
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null");
		}
		if( properties == null){
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null");
		}
		final Metadata metadata= repository.getMetadata();
		final DirProperties newProperties= GitAttributesManager.withoutEolFlag( properties);
		metadata.setProperties( newProperties);
		metadata.flush();
		repository.reopen();
		return newProperties;
	}

	private void checkoutBranch( final ProgressMonitor progress){
		// Prepare remote repository
		final ConfigHolder configHolder= repository.getRemoteConfig();
		final RemoteDefinition remote= configHolder.getRemote( source);
		final RemoteBranch remote1= repository.openRemote( remote);
		backupRemote( remote);
		// Setup branch
		final SvnUrl url= remote.getUrl().appendPathStrict( ref.getName());
		final SvnUrl url1= remote.getPushUrl();
		// The push URL stays null when the remote defines none; otherwise it gets the same ref
		// suffix.
		final SvnUrl remote2= url1 == null ? null : url1.appendPathStrict( ref.getName());
		// getNameOr supplies an empty name when the ref has none.
		final BranchLayout tracked= new BranchLayout( ref.getNameOr( ""), null, null);
		final RemoteDefinition def= new RemoteDefinition( source, url, tracked, remote2, remote.getFetchMapping(), false);
		// Store branch specification
		configHolder.putRemote( def);
		configHolder.store( repository.getGitConfigReader(), repository.getMetadata());
		// Prepare remote revision
		long remoteRevision= revision;
		// -1 asks for the newest revision, which is read from the opened remote.
		if( remoteRevision == -1){
			remoteRevision= remote1.getLatestRevision( true);
		}
		performCheckout( progress, remote1, remoteRevision);
		// Record the remote state in the metadata
		final CommitId2 latestCommit= repository.resolveCommit( ref.getRecord());
		recordRemoteRef( source, ref, remoteRevision, latestCommit);
	}

	private void performCheckout( final ProgressMonitor progress, @NotNull final RemoteBranch remote, final long remoteRevision){
		if( progress == null){
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null");
		}
		if( remote == null){
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null");
		}
		// Put remote files to working tree
		startCheckout( remoteRevision, progress);
		// Setup line endings
		final DirProperties properties= repository.getMetadata().getProperties();
		// The retry path runs only when both conditions hold: the stored properties carry the EOL
		// flag, and isLargeGitattributes finds a .gitattributes blob above the threshold.
		// Otherwise the single checkout stands and only finalizeCheckout follows.
		if( GitAttributesManager.hasEolFlag( properties) && isLargeGitattributes( repository, remote)){
			Preconditions.getLogger().info( ".gitattributes file is too large, trying to turn some features off and perform detached checkout again");
			// Order matters here. The stripped properties are written and the repository reopened.
			// A fresh handle then applies the original properties through prepareDetached, which
			// strips the flag again. Autocrlf is derived from the stripped set, and the remote's
			// revision, entries and refs are reset before the second checkout.
			final DirProperties newProperties= prepareDetached( repository, properties);
			reloadTree( repository, properties);
			setAutoCrlf( repository, newProperties);
			finishCheckout( repository, remote);
			// Redo checkout
			startCheckout( remoteRevision, progress);
		}
		finalizeCheckout( repository, remote);
	}

	/**
	 * Writes core.autocrlf from needsAutocrlf applied to the stripped properties, then saves the
	 * config.
	 */
	private boolean setAutoCrlf( final SvnGitRepository repository, final DirProperties newProperties){
		final boolean cfg= SvnGitRepository.needsAutocrlf( newProperties);
		final GitConfigReader config= repository.getGitConfigReader();
		config.setBoolean( "core", null, "autocrlf", cfg);
		config.save();
		return cfg;
	}

	/**
	 * Opens a second handle on the same directory with the default context and file system,
	 * applies prepareDetached there, and closes the handle in finally even if that throws.
	 */
	private void reloadTree( @NotNull final SvnGitRepository repository, @NotNull final DirProperties newProperties){
		if( repository == null){
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null");
		}
		if( newProperties == null){
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null");
		}
		// Open the repository again and apply the properties there
		final SvnGitRepository repository2= SvnGitRepository.open( repository.getDir().toFile(), SvnContext.DEFAULT, FsProvider.DEFAULT);
		try{
			prepareDetached( repository2, newProperties);
		} finally{
			repository2.close();
		}
	}

	private void finishCheckout( @NotNull final SvnGitRepository repository, @NotNull final RemoteBranch remote){
		if( repository == null){
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null");
		}
		if( remote == null){
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null");
		}
		// The revision is set to 0 first; then tracked entries are refreshed and refs known to the
		// remote state are removed.
		resetTimestamp( remote);
		refreshEntries( repository, remote);
		removeUnmatched( repository, remote);
	}

	private void removeUnmatched( @NotNull final SvnGitRepository repository, @NotNull final RemoteBranch remote){
		if( repository == null){
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null");
		}
		if( remote == null){
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null");
		}
		// Remove the refs known to the remote state
		final BranchLayout svnRevision= remote.getState().getRevisions();
		for( final CommitRecord commitId : ( Collection< CommitRecord>) repository.getRefs()){
			if( svnRevision.find( commitId) != null){
				CommitWriter.removeRef( repository, commitId);
			}
		}
	}

	private void resetTimestamp( @NotNull final RemoteBranch remote){
		if( remote == null){
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null");
		}
		// Reset timestamp
		remote.setRevision( 0);
	}

	private void refreshEntries( @NotNull final SvnGitRepository repository, @NotNull final RemoteBranch remote){
		if( repository == null){
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null");
		}
		if( remote == null){
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null");
		}
		// Refresh the entries of tracked files known to the remote state
		final BranchLayout revision1= remote.getState().getRevisions();
		for( final CommitRecord commitId : ( Collection< CommitRecord>) repository.listTrackedFiles()){
			if( revision1.find( commitId) != null){
				remote.entryFor( commitId).refresh();
			}
		}
	}

	private void startCheckout( final long remoteRevision, @NotNull final ProgressMonitor progress){
		if( progress == null){
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null");
		}
		// Put remote files to working tree
		final SvnCheckoutTaskSimple checkout= new SvnCheckoutTaskSimple( repository, source, options);
		// Update options come from the request only when setRequest was called.
		if( request != null){
			checkout.setOptions( request.getUpdateOptions());
		}
		checkout.setCommitRecord( null);
		checkout.setOverwrite( false);
		// Start and end revision are the same, so the task covers exactly one revision,
		// recursively and without overwriting existing files.
		checkout.setStartRevision( remoteRevision);
		checkout.setEndRevision( remoteRevision);
		checkout.setRecursive( true);
		checkout.setCheckoutMode( checkoutMode);
		checkout.run( progress);
	}

	private void finalizeCheckout( final SvnGitRepository repository1, final RemoteBranch remote){
		// With no request the DEFAULT record is used; a request may supply a null commit, which
		// skips the file checkout.
		final CommitRecord impl= request == null ? CommitRecord.DEFAULT : request.getCommit();
		// The ref is the request's ref if it is set, else this task's ref, else the remote state's
		// default branch.
		final EntryContent entry1= request != null && request.getRef() != null ? request.getRef() : ref == null ? remote.getState().getRevisions().getDefaultBranch() : ref;
		// Files are written only when both a commit and a ref were found and the repository is not
		// bare.
		if( impl != null && entry1 != null && !repository.isBare()){
			// The request's revision wins unless it is -1; otherwise the remote's current revision
			// is used. Force is false when there is no request.
			final long revision2= request != null && request.getRevision() != -1 ? request.getRevision() : remote.getRevision();
			SvnCheckoutTaskSimple.checkoutFiles( repository1, source, revision2, impl, entry1, request == null ? false : request.isForce(), options);
		}
	}

	private void backupRemote( final RemoteDefinition remote){
		final Metadata meta= repository.getMetadata();
		// The current remote definition is saved in the metadata under the name backup-remote and
		// flushed before checkoutBranch replaces it in the config.
		remote.backup( meta, "backup-remote");
		meta.flush();
	}

	private void recordRemoteRef( final EntryInfo entry1, final EntryContent ref1, final long revision2, final CommitId2 latestCommit){
		final Metadata metadata1= repository.getMetadata();
		// Registers the source, ref and revision and sets the commit id, then flushes once after
		// both.
		metadata1.register( entry1, ref1, revision2);
		metadata1.setCommitId( latestCommit);
		metadata1.flush();
	}

	private static boolean isLargeGitattributes( @NotNull final SvnGitRepository repository, @NotNull final RemoteBranch remote){
		if( repository == null){
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null");
		}
		if( remote == null){
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null");
		}
		// Returns false, meaning not large, when no commit resolves, when the root tree has no
		// .gitattributes child, or when that child has no id.
		final CommitId2 commitId= resolveCommit( repository, remote.getState().getRevisions());
		if( commitId == null){
			return false;
		}
		final CommitId2 root= repository.getTreeId( commitId);
		// Load tree
		final EntryTree tree= new EntryTree();
		tree.readTree( repository, root);
		final EntryHalf attributes= tree.findChild( ".gitattributes");
		if( attributes == null){
			return false;
		}
		final CommitId2 attrId= attributes.getId();
		if( attrId == null){
			return false;
		}
		// With the default threshold of 131072 bytes, a 200000-byte blob gives true and a blob of
		// exactly 131072 bytes gives false, because the comparison is strictly greater-than.
		return exceedsThreshold( getSize( repository, attrId));
	}

	private static boolean exceedsThreshold( final long currentSize){
		return currentSize > largeFileThreshold;
	}

	private static long getSize( @NotNull final SvnGitRepository repository, @NotNull final CommitId2 gitobj){
		if( repository == null){
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null");
		}
		if( gitobj == null){
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null");
		}
		// The size is read from the object loader of the blob in the underlying repository.
		return AttributeWriter.openLoader( repository.getRepository(), gitobj).getSize();
	}

	private static CommitId2 resolveCommit( @NotNull final SvnGitRepository repository, @NotNull final BranchLayout revision){
		if( repository == null){
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null");
		}
		if( revision == null){
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null");
		}
		// Prefers the default branch's commit. If that branch is absent or does not resolve, it
		// falls back to the first repository ref, in getRefs order, that the layout finds and that
		// resolves to a commit. It returns null if none does.
		final EntryContent defaultBranch= revision.getDefaultBranch();
		if( defaultBranch != null){
			final CommitId2 defaultRev= repository.findCommit( defaultBranch.getRecord());
			if( defaultRev != null){
				return defaultRev;
			}
		}
		for( final CommitRecord ref : ( Collection< CommitRecord>) repository.getRefs()){
			final EntryContent entry1= revision.find( ref);
			if( entry1 != null){
				final CommitId2 entryId= repository.findCommit( entry1.getRecord());
				if( entryId != null){
					return entryId;
				}
			}
		}
		return null;
	}
}
