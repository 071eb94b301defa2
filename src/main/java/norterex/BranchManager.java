/*
 * Reads the repository's refs through JGit and sorts them into tags, local branches and remote
 * branches. Each create, delete, rename, upstream and checkout operation calls notSupported; only
 * clearing a branch's tracking config edits the repository. collectRefs makes the single pass over
 * the refs, and getTags, getBranches and their list aliases each call it with fresh lists and
 * return parts of the result. unsetTracking edits the repository's stored config directly, loading
 * it before removing the section and saving it afterwards.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;

public class BranchManager extends GitCommand implements BranchOperations
{
	private static final Logger2 LOG = LoggerFactory.getLogger( "norterex.core.client.branch" );
	private final GitRepository repo;

	/**
	 * Fills each list that is non-null in one pass over all refs; passing null for a list skips
	 * that category. A ref lands in at most one list: tags end their turn with continue, and
	 * refMap stops a name already added as a local branch from being added again as a remote one.
	 * Lists are appended to and never cleared.
	 */
	public static void collectRefs(
		List tags,
		List branches,
		List remoteBranches,
		Repository iRepo
	) {
		Map<String, Ref> references = iRepo.getAllRefs();
		Map refMap = new HashMap();
		Iterator itRef = references.values().iterator();
		while( itRef.hasNext() ) {
			Ref ref = (Ref) itRef.next();

			LOG.debug( "Processing " + ref );

			ObjectId commitId = ref.getObjectId();
			// Ignore refs without an object ID
			if ( commitId == null ) {
				LOG.warn( "Ref '" + ref + "' has not object ID." );
				continue;
			}

			String name = ref.getName();
			// For a symbolic ref the leaf is the ref it finally resolves to; for a plain ref it is
			// the ref itself.
			String leaf = ref.getLeaf().getName();
			RefName2 refName = RefName2.of( name );
			RefName2 leafRef = RefName2.of( leaf );
			CommitId2 commitId2;

			if ( "HEAD".equals( name ) ) {
				LOG.debug( " ... is HEAD." );
				// ignore, otherwise it may become a local branch in the graph
				continue;
			}

			commitId2 = new CommitId2( commitId );

			// Refs which possibly point to tags must peeled first before
			// they are considered.
			if ( tags != null && refName.isTag() ) {
				Diagnostics.log( "" );

				// Peeling happens only when JGit has no peeled ID yet; a ref still not peeled
				// afterwards is dropped rather than listed as a tag.
				if ( ref.getPeeledObjectId() == null ) {
					ref = iRepo.peel( ref );

					if ( !ref.isPeeled() ) {
						LOG.debug( " ... is not pealed." );
						continue;
					}
				}

				// Get the ID to which the tag points; fall back to the
				// ref's own ID if there is no peeled ID.
				CommitId2 destCommitId = ( ref.getPeeledObjectId() != null ) ? new CommitId2( ref.getPeeledObjectId() ) : commitId2;

				try {
					Diagnostics.log( "" );

					// A tag is skipped when findCommit returns null for its target or reading the
					// target throws IOException, so a listed tag always resolved through
					// findCommit.
					if ( ( destCommitId != null )
						&& ( GitRepository.findCommit( iRepo, destCommitId.getObjectId() ) == null ) ) {
						LOG.debug(
							" ... points to " + destCommitId + " which is no valid commit."
						);
						continue;
					}
				} catch ( IOException e ) {
					LOG.debug( " ... can\'t map: " + e.getMessage() );
					continue;
				}

				// create object
				LOG.debug( " ... added as tag." );
				// When no peeled ID exists, the tag's own ID and its destination are the same
				// value.
				tags.add( new TagRef( commitId2, destCommitId, refName, leafRef ) );

				continue;
			}

			// The local and remote checks share refMap, so a name recorded by the first check is
			// not added again by the second.
			if ( branches != null && refName.isLocalBranch() ) {
				// Skip if a branch has already assigned to this ref name
				if ( refMap.get( refName ) == null ) {
					TrackedRef branch = new TrackedRef( commitId2, refName, leafRef );
					LOG.debug( " ... added as local branch." );
					branches.add( branch );
					refMap.put( refName, branch );
				}
			}

			if ( remoteBranches != null && refName.isRemoteBranch() ) {
				// Skip if a branch has already assigned to this ref name
				if ( refMap.get( refName ) == null ) {
					TrackedRef branch = new TrackedRef( commitId2, refName, leafRef );
					LOG.debug( " ... added as remote branch." );
					remoteBranches.add( branch );
					refMap.put( refName, branch );
				}
			}
		}
	}

	public RefName2 getCurrentBranch() {
		return repo.getCurrentBranch();
	}

	/**
	 * The two branch lists are filled and then discarded; only the tag list is returned.
	 */
	public List getTags() {
		List l;
		l = new ArrayList();

		collectRefs(
			l, new ArrayList(), new ArrayList(), repo.getRepository()
		);

		return l;
	}

	/**
	 * The result puts local branches first, then tags, then remote branches, so callers of
	 * getBranches also receive the tags.
	 */
	public List getBranches() {
		List l;
		List l2;
		List l3;
		List l4;
		l = new ArrayList();
		l2 = new ArrayList();
		l3 = new ArrayList();

		collectRefs(
			l, l2, l3, repo.getRepository()
		);

		l4 = new ArrayList();
		l4.addAll( l2 );
		l4.addAll( l );
		l4.addAll( l3 );
		return l4;
	}

	public void createBranch(
		RefName2 name,
		CommitRef base,
		boolean force,
		CommandOutput out
	) throws RefException {
		// A null name or output fails with IllegalArgumentException before notSupported is
		// reached; base may be null.
		if( name == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		if( out == null ) throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
		notSupported();
	}

	public void deleteBranch(
		RefName2 branch,
		CommandOutput out
	) throws RefException {
		if( branch == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		if( out == null ) throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		notSupported();
	}

	public void renameRemoteBranch(
		String name,
		String newName,
		CommandOutput out
	) throws RefException {
		// Only out is checked here; name and newName may be null.
		if( out == null ) throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		notSupported();
	}

	public void renameBranch(
		RefName2 name,
		RefName2 name2,
		CommandOutput out
	) throws RefException {
		if( out == null ) throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		notSupported();
	}

	/**
	 * Removes the whole branch section named by name.getShortName(), so every key under it goes at
	 * once. load comes first so that save writes the current file contents minus that section.
	 * IOException and ConfigInvalidException are both rethrown as RefException, keeping the
	 * original as the cause.
	 */
	public void unsetTracking(
		RefName2 name,
		CommandOutput commandOutput
	) throws RefException {
		StoredConfig config = repo.getRepository().getConfig();

		try {
			config.load();
			config.unsetSection( "branch", name.getShortName() );
			config.save();
		} catch ( IOException e ) {
			throw new RefException( e.getMessage(), e );
		} catch ( ConfigInvalidException e ) {
			throw new RefException( e.getMessage(), e );
		}
	}

	public List listBranches() {
		return getBranches();
	}

	public List listTags() {
		return getTags();
	}

	public void renameBranch(
		String name,
		String newName,
		CommandOutput out
	) throws RefException {
		notSupported();
	}

	public void setUpstream(
		RefName2 name,
		RefName2 upstream,
		CommandOutput out
	) throws RefException {
		notSupported();
	}

	public void clearTracking(
		RefName2 name,
		CommandOutput out
	) throws RefException {
		unsetTracking( name, out );
	}

	public void checkoutBranch(
		RefName2 name,
		CommandOutput out
	) throws RefException {
		notSupported();
	}

	public void createTag(
		String name,
		CommitRef target,
		boolean force,
		String message,
		CommandOutput out
	) throws RefException {
		notSupported();
	}

	public void deleteTag(
		String name,
		CommandOutput out
	) throws RefException {
		notSupported();
	}

	public void createRemoteBranch(
		String remoteRepository,
		CommitRef base,
		boolean b,
		String branchPath,
		CommandOutput commandOutput
	) throws RefException {
		if( remoteRepository == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		if( commandOutput == null ) throw new IllegalArgumentException( "Argument 4 for @NotNull parameter must not be null" );
		notSupported();
	}

	public void deleteRemoteBranch(
		String name,
		CommandOutput commandOutput
	) throws RefException {
		if( name == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		if( commandOutput == null ) throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		notSupported();
	}

	/**
	 * The GitRepository comes from the same CommandParams that supplies the runner, directory and
	 * path resolver to GitCommand.
	 */
	public BranchManager( CommandParams context ) {
		super( context.getRunner(), context.getDirectory(), context.getPathResolver() );
		if( context == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		repo = context.getGitRepository();
	}

}
