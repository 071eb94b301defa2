/*
 * Table column named Name that shows a Git reference's name with an icon for its kind and sorts by
 * that name.
 */
package norterex;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public final class ReferenceNameColumn extends ObjectComparator
{
	public ReferenceNameColumn()
	{
		super( "Name" );
	}

	public Icon iconFor( RefName2 ref )
	{
		// Checks run in this order and the first match wins, so a reference gets the
		// current-branch icon only if none of the earlier tests match.
		if ( ref.isLocalBranch() )
			return IconRegistry.getLocalBranchIcon();
		else if ( ref.isRemoteBranch() )
			return IconRegistry.getRemoteBranchIcon();
		else if ( ref.isTag() )
			return IconRegistry.getTagIcon();
		else if ( ref.isHead() )
			return IconRegistry.getCurrentBranchIcon();

		throw new AssertionFailure( "unsupported reference: " + ref );
	}

	protected String textFor( RefName2 ref )
	{
		return ref.getName();
	}

	/**
	 * Null references compare by a null name; the ascending flag is not used here.
	 */
	public int compareRefs( @Nullable RefName2 ref1, @Nullable RefName2 ref2, boolean ascending )
	{
		final String displayName1 = ref1 != null ? ref1.getName() : null;
		final String displayName2 = ref2 != null ? ref2.getName() : null;
		return CompareUtils2.compareWithComparator( displayName1, displayName2, CompareUtils2.STRING_COMPARATOR );
	}

	@Override
	public Icon getValueIcon( Object value )
	{
		return iconFor( (RefName2)value );
	}

	@Override
	protected String getDisplayText( Object value )
	{
		return textFor( (RefName2)value );
	}

	@Override
	public int compareValues( Object value1, Object value2, boolean ascending )
	{
		return compareRefs( (RefName2)value1, (RefName2)value2, ascending );
	}
}
