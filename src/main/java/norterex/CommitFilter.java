/*
 * Rewrites the objects that refs point to through a Rewriter and writes the results back to those
 * refs. The refs come from a copied filter, or from all repository refs when the filter is null;
 * addAncestorsOfFiltered can widen the filter beforehand. For each ref the object is loaded and
 * its commit id passed to the rewriter. When the ref pointed at a tag, a new tag is built around
 * the rewritten commit.
 */
package norterex;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.TagBuilder;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevObject;
import org.eclipse.jgit.revwalk.RevTag;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;

/**
* Rewrite the commits of refs, optionally restricted to a filter
*/
public class CommitFilter
implements CommitStep{
	private final SvnGitRepository context;
	private final SvnOptions options;
	private final Map entries;
	private Collection filter;

	/**
	* Constructor
	*
	* @param context1 associated repository
	* @param options1 SVN options
	* @param filter1 refs to rewrite (null to rewrite all)
	*/
	public CommitFilter( @NotNull final SvnGitRepository context1, @NotNull final SvnOptions options1, final Collection filter1){
		context= context1;
		options= options1;
		// Copying into a HashSet keeps later additions out of the caller's collection and
		// collapses duplicates.
		filter= filter1 == null ? null : new HashSet( filter1);
		entries= new HashMap();
	}

	/**
	* Add to the filter the target chain of each ref whose chain reaches a filtered entry
	*/
	public void addAncestorsOfFiltered( final Rewriter rewriter){
		if( rewriter == null){
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null");
		}
		if( filter == null){
			return;
		}
		// Additions are gathered separately and merged after the loop, so every membership check
		// during the walk sees only the filter as it was on entry.
		final Set additions= new HashSet();
		for( final CommitRecord parent : ( Collection< CommitRecord>) context.getRefs()){
			ResolvedRef ref= context.resolveRef( parent);
			boolean ancestorRewritten= filter.contains( parent);
			final Collection ancestors= new HashSet();
			// Follows the ref's chain of targets and collects each one. If the starting ref or any
			// target is filtered, the whole chain is added. For example, with A pointing to B, B
			// to C, and only C filtered, B and C are added. A ref with no target adds nothing.
			do{
				if( ref.hasTarget()){
					final CommitRecord ancestor= ref.getTarget();
					ancestors.add( ancestor);
					if( !ancestorRewritten && filter.contains( ancestor)){
						ancestorRewritten= true;
					}
					ref= context.resolveRef( ancestor);
				}
			}while( ref.hasTarget());
			if( ancestorRewritten){
				additions.addAll( ancestors);
			}
		}
		filter.addAll( additions);
	}

	public void rewriteAll( @NotNull final Rewriter rewriter){
		if( rewriter == null){
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null");
		}
		for( final CommitRecord commitId : ( Collection< CommitRecord>) selectCommits( context)){
			rewriteCommit( rewriter, commitId);
		}
	}

	public void prepare( @NotNull final Rewriter rewriter){
		if( rewriter == null){
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null");
		}
	}

	private void rewriteCommit( final Rewriter rewriter, final CommitRecord commitId){
		// Resolved refs found in entries take precedence over resolving through the repository;
		// invalid refs are skipped without writing.
		ResolvedRef ref= ( ResolvedRef) entries.get( commitId);
		if( ref == null){
			ref= context.resolveRef( commitId);
		}
		if( !ref.isValid()){
			return;
		}
		final RevObject object= loadObject( ref.getId());
		// Actually do work:
		final CommitId2 targetRef= rewriter.rewrite( toRef( object));
		// A null result from the rewriter, or an object that is neither a commit nor a tag, leaves
		// the ref unchanged.
		final CommitId2 newRevision= resolveTagged( object, targetRef);
		if( newRevision != null){
			CommitWriter.write( context, commitId, new ResolvedRef( newRevision), options);
		}
	}

	private CommitId2 resolveTagged( @NotNull final RevObject object, final CommitId2 targetRef){
		if( object == null){
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null");
		}
		if( targetRef == null){
			return null;
		}
		// A commit takes the rewritten id directly. A tag is copied into a new tag object that
		// points at the rewritten commit, and the ref receives that new tag's id.
		if( object instanceof RevCommit){
			return targetRef;
		}else if( object instanceof RevTag){
			final TagBuilder builder= AttributeWriter.toTagBuilder( ( RevTag) object);
			builder.setObjectId( targetRef.getObjectId(), Constants.OBJ_COMMIT);
			return context.writeTag( builder);
		}else{
			Preconditions.report( "Expected that " + CommitId2.describe( object) + " is a commit or tag");
			return null;
		}
	}

	@SneakyThrows
	private CommitId2 toRef( @NotNull final RevObject revObject){
		if( revObject == null){
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null");
		}
		// Tags are peeled one level to the object they point at; other object kinds throw
		// CommitException, which SneakyThrows keeps out of the signature.
		if( revObject instanceof RevCommit){
			final CommitId2 commitId= CommitId2.fromRevObject( revObject);
			if( commitId != null){
				return commitId;
			}
		}else if( revObject instanceof RevTag){
			final CommitId2 object= CommitId2.fromRevObject( ( ( RevTag) revObject).getObject());
			if( object != null){
				return object;
			}
		}else{
			throw new CommitException( revObject.getId().getName() + " is not a commit or a tag");
		}
		// Reached only when fromRevObject returned null for a commit or a tag target.
		throw new IllegalStateException( "@NotNull method must not return null");
	}

	@SneakyThrows
	private RevObject loadObject( final CommitId2 commitId){
		final Repository repository= context.getRepository();
		final RevWalk revWalk= new RevWalk( repository);
		try{
			// parseBody loads the full content so the tag's fields are available to toTagBuilder;
			// the walk is disposed and released in finally on both success and failure.
			final RevObject result= revWalk.parseAny( commitId.getObjectId());
			revWalk.parseBody( result);
			return result;
		}catch( final IOException e){
			throw CommitException.wrap( e);
		}finally{
			revWalk.dispose();
			revWalk.release();
		}
	}

	private Collection selectCommits( @NotNull final SvnGitRepository context1){
		if( context1 == null){
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null");
		}
		final Collection c= context1.getRefs();
		// Repository refs are read even when a filter exists, but they are returned only when the
		// filter is null.
		return filter != null ? filter : c;
	}
}
