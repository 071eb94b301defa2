/*
 * Commit exception listing the commits a merge depends on that were left out of a dcommit; the
 * message names each commit id.
 */
package norterex;

import java.util.Collection;
import java.util.Iterator;

public class MergeDependencyException extends CommitException
{
	private final Collection dependencies;

	public MergeDependencyException( Collection commits )
	{
		super( buildMessage( commits ) );
		dependencies = commits;
	}

	private static String buildMessage( Collection commits )
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "Merge commit depends on other branches which have not been included for this dcommit: " );
		for ( Iterator iterator = commits.iterator(); iterator.hasNext(); )
		{
			// Each element must be a CommitInfo; every id is followed by a space, including the
			// last.
			CommitInfo commit = (CommitInfo)iterator.next();
			sb.append( commit.getId() );
			sb.append( ' ' );
		}
		return sb.toString();
	}
}
