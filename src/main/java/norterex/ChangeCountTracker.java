/*
 * Builds the compare window's status bar, with a ready text, a caret position label and a change
 * count label, and formats what those labels show. The two listener classes write into leftLabel
 * and rightLabel, so createPanel must have run before the listeners from bindListeners fire.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

final class ChangeCountTracker
{
	/**
	 * Package-private so that DiffCountListener and RightCountListener can set their text.
	 */
	LabelView leftLabel;
	LabelView rightLabel;

	public JComponent createPanel( ManagedFrame frame, Container container )
	{
		ToolBarBuilder builder = new ToolBarBuilder( container );

		final KeyedValueView infoLabel = builder.addValue( StatusText.getReadyText() );

		// The sample texts "99999:999" and "9999 changes" size the labels; the listeners set the text.
		leftLabel = builder.addLabel( formatCounts( 99999, 999 ) );
		rightLabel = builder.addLabel( formatCount( 9999 ) );

		final JComponent panel = builder.build();

		MenuListenerInstaller.install( frame, infoLabel, new SpacingConfig( 1 ) );

		return panel;
	}

	public void bindListeners( DiffPanel view, DiffRecord diff )
	{
		view.attachCaretListener( new DiffCountListener( this ) );
		diff.addListener( new RightCountListener( this ) );
	}

	/**
	 * For example, left 12 and right 3 give 12:3.
	 */
	String formatCounts( int left, int right )
	{
		return left + ":" + right;
	}

	final String formatCount( int count )
	{
		StringBuilder sb = new StringBuilder( 20 );
		sb.append( count );
		sb.append( " change" );
		// Only a count of exactly one stays singular: 1 gives 1 change, while 0 and 3 give 0
		// changes and 3 changes.
		if( count != 1 )
		{
			sb.append( "s" );
		}
		return sb.toString();
	}
}
