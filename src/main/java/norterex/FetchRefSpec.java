/*
 * Wraps a JGit RefSpec that is always built by the private constructor, from parsed text or from
 * source, destination and force flag. Callers ask it what the source names and map a source ref to
 * its destination.
 */
package norterex;

import org.eclipse.jgit.transport.RefSpec;
import org.jetbrains.annotations.Nullable;

public class FetchRefSpec
{
	public static FetchRefSpec empty()
	{
		try {
			// An empty source passes the source check, so the checked exception cannot arise here;
			// it is turned into an assertion failure.
			return new FetchRefSpec("", "", false);
		} catch (final DetailedException ex) {
			throw new AssertionFailure();
		}
	}

	public static FetchRefSpec create(final String source, final String destination, final boolean force)
		throws DetailedException
	{
		return new FetchRefSpec(source, destination, force);
	}

	public static FetchRefSpec parse(final String spec) throws DetailedException
	{
		final RefSpec refSpec;
		try {
			refSpec = new RefSpec(spec);
		} catch (final Exception ex) {
			throw new DetailedException(ex);
		}
		// Parsed parts go back through the constructor, so the source check also applies to parsed
		// specs.
		return new FetchRefSpec(refSpec.getSource(), refSpec.getDestination(), refSpec.isForceUpdate());
	}

//=================================================================================================

	private final RefSpec refSpec;

	private FetchRefSpec(String source, String destination, boolean force) throws DetailedException
	{
		final StringBuilder spec = new StringBuilder();
		if(force) spec.append('+');
		if(source != null) {
			// A '+' or ':' in the source would be read as the force flag or the separator.
			if(source.startsWith("+") || source.contains(":")) throw new DetailedException("Invalid source.");
			spec.append(source);
		}
		if(destination != null) spec.append(':').append(destination);
		this.refSpec = new RefSpec(spec.toString());
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("CgRefSpec");
		sb.append("[");
		sb.append(refSpec);
		sb.append(']');
		return sb.toString();
	}

	@Nullable
	public CommitRef toTarget()
	{
		final String source = refSpec.getSource();
		if(source == null) return null;
		// A valid ref name wins; only otherwise is the source tried as a hex commit id, and
		// anything else gives null.
		if(RefName2.isValidName(source)) return RefName2.parse(source);
		if(CommitId2.isValidId(source)) return new ObjectRef(new CommitId2(source));
		return null;
	}

	public String asString()
	{
		return refSpec.toString();
	}

	public RefName2 expand(final RefName2 src)
	{
		return RefName2.parse(refSpec.expandFromSource(src.getFullName()).getDestination());
	}
}
