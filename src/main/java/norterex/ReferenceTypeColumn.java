/*
 * Table column named Type that labels each reference as tag, remote branch, local branch or
 * current branch and sorts by that kind.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public final class ReferenceTypeColumn extends NoIconComparator
{
	public ReferenceTypeColumn()
	{
		super( "Type" );
	}

	@Nullable
	public String labelFor( RefName2 ref )
	{
		switch ( typeRank( ref ) )
		{
			case 3:
				return "Local Branch";
			case 4:
				return "Local Branch (Current)";
			case 2:
				return "Remote Branch";
			case 1:
				return "Tag";
		}

		return null;
	}

	public int compareRefs( RefName2 ref1, RefName2 ref2, boolean ascending )
	{
		final int rank1 = typeRank( ref1 );
		final int rank2 = typeRank( ref2 );
		// Negating the rank comparison orders higher ranks first: current branch 4, local branch
		// 3, remote branch 2, tag 1.
		final int cmp = -CompareUtils2.compareInts( rank1, rank2 );
		return CompareUtils2.compareIntOrdered( cmp, ascending );
	}

	private int typeRank( RefName2 ref )
	{
		if ( ref.isLocalBranch() )
			return 3;
		else if ( ref.isRemoteBranch() )
			return 2;
		else if ( ref.isTag() )
			return 1;
		else if ( ref.isHead() )
			return 4;

		// A reference of none of the four kinds throws here, so labelFor never reaches its null
		// return.
		throw new AssertionFailure();
	}

	@Override
	public String getDisplayText( Object value )
	{
		return labelFor( (RefName2)value );
	}

	@Override
	public int compareValues( Object value1, Object value2, boolean ascending )
	{
		return compareRefs( (RefName2)value1, (RefName2)value2, ascending );
	}
}
