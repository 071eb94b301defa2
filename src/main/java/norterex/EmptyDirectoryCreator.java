/*
 * Recreates the empty directories recorded in a branch's log file inside the working copy. Without
 * a log entry, execute fetches the main branch only, and a callback calls createEmptyDirectories
 * for each commit that carries an entry. With an entry and a position set, it processes that log
 * directly. Entry and position must be set together, as validate checks.
 */
package norterex;

import java.io.File;
import java.util.Set;

/**
* Creates the empty directories listed in the log file of a branch
*/
public class EmptyDirectoryCreator
extends AbstractOperation{
	private long logPosition;
	private EntryContent entry;

	/**
	* @param repository repository to create the directories in
	*/
	public EmptyDirectoryCreator( final SvnGitRepository repository){
		super( repository);
		logPosition= -1;
		entry= null;
	}

	@Override protected void execute( final ProgressMonitor progress){
		Preconditions.getLogger().info( "Creating empty directories for repository " + repository.getDir().getPath());
		final RepoLocation directory= repository.getDir();
		// Update from remote
		if( entry == null){
			final SvnRepositoryUpdate fetcher= new SvnRepositoryUpdate( repository);
			fetcher.setFetchMainBranch( true);
			fetcher.setFetchOtherBranches( false);
			fetcher.setRemoteFilter( ( EntryInfo) null);
			fetcher.setCommitHandler( new EmptyDirectoryCreatorCallback( this, directory));
			fetcher.run( ProgressMonitor.NONE);
		}else{
			createEmptyDirectories( entry, logPosition, directory);
		}
	}

	@Override protected void validate(){
		// Both must be unset (null and -1) or both set; setting only one fails the check.
		Preconditions.check( entry == null && logPosition == -1 || entry != null && logPosition != -1);
	}

	/**
	* @param p log entry to process
	*/
	public void setLogEntry( final EntryContent p){
		entry= p;
	}

	/**
	* @param p position in the log file
	*/
	public void setLogPosition( final long p){
		logPosition= p;
	}

	final void createEmptyDirectories( final EntryContent ref, final long position, final RepoLocation dir){
		final File file= dir.resolveFile( ref.getRecord());
		// A missing or unresolvable log file is logged and skipped, not treated as an error.
		if( file == null || !file.exists()){
			Preconditions.getLogger().info( "Not creating empty directories for " + ref.getName()
					+ ": no unhandled log file is found");
			return;
		}
		final Set< String> list= LogReader.readEntries( file, position);
		for( final String path : list){
			// Each log path is mapped to a repository path, normalized through the path cache,
			// then resolved against the working copy; a null result is skipped with a warning.
			final String full= ref.toRepoPath( path);
			final String normal= repository.getPathCache().normalize( full);
			final File absolute= dir.resolvePath( normal);
			if( absolute == null){
				Preconditions.getLogger().warn( "Attempting to access to path " + normal
						+ ", not creating empty directory");
				continue;
			}
			// Existing paths are left alone, so a second run creates nothing new.
			if( !absolute.exists()){
				Preconditions.getLogger().info( "Creating empty directory " + absolute);
				FileUtils.createDirectory( absolute);
			}
		}
	}
}
