/*
 * Forwards fetched commits to EmptyDirectoryCreator. For each commit that carries a log entry, it
 * creates that entry's empty directories from the given log position in the stored directory;
 * commits without an entry are ignored.
 */
package norterex;

class EmptyDirectoryCreatorCallback
implements SvnStatusListener{
	/*package*/final EmptyDirectoryCreator creator;
	/*package*/final RepoLocation directory;

	EmptyDirectoryCreatorCallback( final EmptyDirectoryCreator creator1, final RepoLocation directory1){
		creator= creator1;
		directory= directory1;
	}

	@Override public void onCommit( final EntryInfo remote, final CommitRecord root, final CommitId2 commitId, final long revision, final boolean merged, final EntryContent entry, final long position, final boolean singular, final boolean added){
		if( entry == null){
			return;
		}
		creator.createEmptyDirectories( entry, position, directory);
	}
}
