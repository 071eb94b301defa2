/*
 * Deletes a branch by resolving its commit handle to a remote definition and a ref, opening that
 * remote, and running a CommitOperation with empty commit ids. That operation records a removal
 * message and checks deletion. The ref field starts null and only prepareDeletion fills it, so
 * execute must resolve the definition before it reads the ref name.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
* Remove branches from repository
*/
public class BranchDeleter
extends AbstractOperation{
	private final EntryInfo remote;
	private final CommitRecord branch;
	private EntryContent ref;
	private final long revision;

	/**
	* @param repository associated repository
	* @param removed branch to remove
	*/
	public BranchDeleter( final SvnGitRepository repository, @NotNull final CommitRecord removed){
		super( repository);
		if( removed == null){
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null");
		}
		branch= removed;
		remote= null;
		ref= null;
		revision= -1;
	}

	@Override protected void execute( final ProgressMonitor monitor){
		final RemoteDefinition definition= prepareDeletion( repository.getRemoteConfig(), branch, remote);
		// Open the remote branch
		final RemoteBranch branch1= repository.openRemote( definition);
		// A revision of -1 means no fixed revision was given, so the opened remote branch's own
		// revision is used; the constructor always stores -1 here.
		final CommitOperation delete= new CommitOperation( repository, branch1, CommitId2.empty(), CommitId2.empty(), ref, revision == -1 ? branch1.getRevision() : revision);
		delete.setCommitMessage( "Removed branch " + ref.getName());
		delete.setCheckDeleted( true);
		delete.run( monitor);
	}

	@Override protected void validate(){
		if( branch == null){
			Preconditions.checkNotNull( remote);
			Preconditions.checkNotNull( ref);
		}
	}

	/**
	 * With a branch record, the handle resolves and loads refs before getRef is read, which sets
	 * the ref field as a side effect. Without a branch, the remote entry is looked up directly in
	 * the config and ref is left as it was.
	 */
	private RemoteDefinition prepareDeletion( final ConfigHolder configHolder, final CommitRecord branch, final EntryInfo remote){
		if( branch == null){
			return configHolder.getRemote( remote);
		}
		final CommitHandle handle= repository.getCommitByRef( branch);
		handle.resolveRefs();
		handle.loadRefs();
		ref= handle.getRef();
		return handle.toRemoteDefinition();
	}
}
