/*
 * Streams a file's bytes from one of three sources chosen by TreeState: the working tree on disk,
 * the index at the FULLY_MERGED stage, or a tree that repoSource resolves. canWrite reports
 * whether write would find something, returning false instead of throwing. The MergeStage
 * overloads read a chosen index stage directly. Index lookups go through findIndexEntry over the
 * DirCache, while tree lookups go through walkTree and loadBlob, which loads the whole object into
 * memory.
 */
package norterex;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.errors.LargeObjectException;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectLoader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.treewalk.TreeWalk;

import lombok.SneakyThrows;

public class FileContentReader extends GitCommand implements ContentWriter
{
	private final PathResolver2 pathResolver;
	private final GitRepository repoSource;
	private final Attributes fileSystem;

	/**
	 * Follows the same dispatch as write: a working-tree path must be a regular file or a symlink,
	 * an index path needs a FULLY_MERGED entry, and any other tree must resolve and contain the
	 * path. A DetailedException from any lookup becomes false.
	 */
	public boolean canWrite(
		FilePath path,
		TreeState tree
	) {
		try {
			Diagnostics.log( "" );

			if ( tree == TreeState.WORKING_TREE ) {
				File file;
				FileKind2 type;
				file = pathResolver.getDirectory( path );
				type = FileFilters.kindOf( file, fileSystem );

				return ( type == FileKind2.FILE ) || ( type == FileKind2.SYMLINK );
			} else {
				if ( tree == TreeState.INDEX ) {
					return findIndexEntryOrFail(
						path, MergeStage.FULLY_MERGED, pathResolver, repoSource
					) != null;
				} else {
					StateRef treeRef = repoSource.resolveTree( tree );

					if ( treeRef == null ) {
						return false;
					}

					TreeWalk treeWalk = walkTree(
						path, treeRef, repoSource.getRepository()
					);
					return treeWalk.getObjectId( 0 ) != null;
				}
			}
		} catch ( DetailedException e ) {
			return false;
		}
	}

	/**
	 * An unresolvable non-index tree fails here with DetailedException; other misses surface from
	 * the helper for the chosen source.
	 */
	public void write(
		FilePath path,
		TreeState tree,
		OutputStream stream
	) throws DetailedException {
		if ( tree == TreeState.WORKING_TREE ) {
			writeFile( path, stream );
		} else {
			if ( tree == TreeState.INDEX ) {
				writeIndexFile( path, stream );
			} else {
				StateRef treeRef = repoSource.resolveTree( tree );
				if ( treeRef == null ) {
					throw new DetailedException(
						"tree " + tree.getMessage() + " not found"
					);
				}

				writeTreeEntry( path, treeRef, stream );
			}
		}
		Diagnostics.log( "" );
	}

	/**
	 * A regular file is copied byte for byte, and a symlink writes its target path as UTF-8 text,
	 * which is how Git stores a link blob. A path of any other kind, or a link whose target can't
	 * be read, writes nothing.
	 */
	private void writeFile(
		FilePath path,
		OutputStream stream
	) throws DetailedException {
		File file = pathResolver.getDirectory( path );
		FileKind2 type = FileFilters.kindOf( file, fileSystem );
		if ( type == FileKind2.FILE ) {
			InputStream input = null;

			try {
				input = FileFilters.openStream( file );
				FileFilters.copy( input, stream );
			} catch ( IOException e ) {
				throw new DetailedException( e );
			} finally {
				FileUtils2.closeQuietly( (Closeable) input );
			}
		} else {
			if ( type == FileKind2.SYMLINK ) {
				String target = FileFilters.readLinkTarget( file, fileSystem );
				if ( target == null ) {
					return;
				}

				byte[] b;

				try {
					b = target.getBytes( "UTF-8" );
				} catch ( UnsupportedEncodingException e ) {
					// The JVM always supports UTF-8, so this branch only satisfies the checked
					// exception.
					b = target.getBytes();
				}

				try {
					stream.write( b );
				} catch ( IOException e ) {
					throw new DetailedException( e );
				}
			}
		}
	}

	/**
	 * Working-copy index reads always use the FULLY_MERGED entry; a path with no entry at that
	 * stage fails in findIndexEntryOrFail.
	 */
	private void writeIndexFile(
		FilePath path,
		OutputStream outputStream
	) {
		write( path, MergeStage.FULLY_MERGED, outputStream );
	}

	public boolean canWrite(
		FilePath path,
		MergeStage mergeStage
	) {
		return findIndexEntry( path, mergeStage, repoSource ) != null;
	}

	@SneakyThrows
	public void write(
		FilePath path,
		MergeStage mergeStage,
		OutputStream stream
	) {
		try {
			DirCacheEntry entry = findIndexEntryOrFail( path, mergeStage, pathResolver, repoSource );
			stream.write(
				loadBlob( repoSource.getRepository(), entry.getObjectId() )
			);
		} catch ( IOException e ) {
			throw new DetailedException( e );
		}
	}

	@SneakyThrows
	private void writeTreeEntry(
		FilePath path,
		StateRef treeRef,
		OutputStream stream
	) {
		if( treeRef == null ) throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		try {
			Repository repo = repoSource.getRepository();
			TreeWalk treeWalk = walkTree( path, treeRef, repo );
			ObjectId objectId = treeWalk.getObjectId( 0 );
			if ( objectId == null ) {
				throw new DetailedException(
					"Repository doesn\'t contain file " + path + " at \'" + treeRef + "\'"
				);
			}

			if ( FileMode.GITLINK.equals( treeWalk.getFileMode( 0 ) ) ) {
				// submodule entry: write the referenced commit ID
				stream.write( objectId.name().getBytes() );
			} else {
				stream.write( loadBlob( repo, objectId ) );
			}
		} catch ( IOException e ) {
			throw new DetailedException( e );
		}
	}

	private static DirCacheEntry findIndexEntryOrFail(
		FilePath path,
		MergeStage mergeStage,
		PathResolver2 pathResolver,
		GitRepository r
	) throws DetailedException {
		DirCacheEntry ent = findIndexEntry( path, mergeStage, r );
		if ( ent == null ) {
			throw new DetailedException(
				"Index doesn\'t contain file "
				+ pathResolver.getDirectory( path )
				+ " at stage \'"
				+ mergeStage
				+ "\'"
			);
		}
		return ent;
	}

	/**
	 * findEntry gives the first DirCache position for the path, or a negative value when it is
	 * absent. nextEntry gives the position just past that path's entries, so the loop scans only
	 * the stages of one path. For example, entries at positions 4, 5 and 6 for stages 1, 2 and 3
	 * give start 4 and end 7.
	 */
	private static DirCacheEntry findIndexEntry(
		FilePath path,
		MergeStage mergeStage,
		GitRepository r
	) {
		DirCache cache = r.getStagingArea( true ).getDirCache();
		int start = cache.findEntry( path.getPath() );

		if ( start < 0 ) {
			return null;
		}

		int end = cache.nextEntry( start );

		for ( int i = start; i < end; i++ ) {
			DirCacheEntry entry = cache.getEntry( i );

			if ( entry.getStage() == mergeStage.getIndex() ) {
				return entry;
			}
		}

		return null;
	}

	/**
	 * Looks the path up from the ObjectId of state.getCommit(); a null walk means the path is
	 * absent. The returned walk is positioned on the path, so tree index 0 gives its ID and mode.
	 */
	@SneakyThrows
	private static TreeWalk walkTree(
		FilePath path,
		StateRef state,
		Repository repo
	) {
		ObjectId treeId = state.getCommit().getObjectId();
		ObjectId[] treeIds = new ObjectId[] {treeId};
		TreeWalk treeWalk;
		try {
			treeWalk = TreeWalk.forPath( repo, path.getPath(), treeIds );
		} catch ( IOException e ) {
			throw new DetailedException( e );
		}

		if ( treeWalk == null ) {
			throw new DetailedException(
				"Repository doesn\'t contain file " + path + " at \'" + state + "\'"
			);
		}
		return treeWalk;
	}

	/**
	 * Reads the whole object into a byte array. JGit's getBytes throws LargeObjectException for
	 * objects above its in-memory limit, and that is reported as too large.
	 */
	@SneakyThrows
	private static byte[] loadBlob(
		Repository repo,
		ObjectId objectId
	) {
		try {
			ObjectLoader db = repo.open( objectId );
			if ( db == null ) {
				throw new DetailedException( "blob " + objectId + "found but could not be loaded" );
			}
			return db.getBytes();
		} catch ( LargeObjectException e ) {
			throw new DetailedException( "Object \'" + e.getMessage() + "\' is too large.", e );
		} catch ( IOException e ) {
			throw new DetailedException( e );
		}
	}

	/**
	 * fileSystem comes from the runner's settings and is what kindOf and readLinkTarget consult.
	 */
	public FileContentReader( CommandParams context ) {
		super( context.getRunner(), context.getDirectory(), context.getPathResolver() );
		if( context == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		fileSystem = context.getRunner().getSettings();
		pathResolver = context.getPathResolver();
		repoSource = context.getGitRepository();
	}

}
