/*
 * Asks how to resolve a rebase that is already under way, offering continue, skip or abort as
 * three radio buttons in one group. The dialog listens to its own fields, so the OK button is
 * enabled only while one of the options is selected. createAction maps that choice to the matching
 * RebaseAction2 subclass, using the caller's path and configuration. When continueByDefault is
 * false, the continue option is disabled and skip starts out selected.
 */
package norterex;

import java.awt.Container;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class RebaseInProgressDialog extends InstructionDialog implements FieldListener {
	private RadioEditor continueButton;
	private RadioEditor skipButton;
	private RadioEditor abortButton;
	/**
	 * Set by the caller; when false, buildContent2 disables the continue option and selects skip.
	 */
	private final boolean continueByDefault;


	public RebaseInProgressDialog( boolean continueByDefault, DialogOwner owner ) {
		super( "Rebase in progress", "You are currently in the middle of a rebase. Decide how do you want to proceed.",
				owner );
		if ( owner == null )
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		this.continueByDefault = continueByDefault;
		setTitle( RebaseStrings.getName() );
	}


	@Override
	public void fieldChanged( FormField field ) {
		if ( field == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		// Any radio change re-checks whether OK can be pressed.
		updateOkEnabled();
	}


	@Override
	protected JComponent buildContent2( Container top ) {
		if ( top == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		JComponent content = ComponentFactory3.addPanel( top );
		ButtonGroup gr = new ButtonGroup();
		continueButton = new RadioEditor( "Continue rebase", gr, content );
		skipButton = new RadioEditor( "Skip current patch", gr, content );
		abortButton = new RadioEditor( "Abort rebase", gr, content );
		// One option always starts out selected, so OK is enabled as soon as the content is built.
		if ( continueByDefault ) {
			continueButton.select();
		} else {
			continueButton.setEnabled( false );
			skipButton.select();
		}
		// Each radio is handed this dialog, which implements FieldListener and reacts in
		// fieldChanged.
		continueButton.acceptVisitor( this );
		skipButton.acceptVisitor( this );
		abortButton.acceptVisitor( this );
		updateOkEnabled();
		// The builder alternates content rows with padding and spacing rows; the placements below
		// put each radio, followed by its description label, on successive content rows.
		GridBuilder builder = new GridBuilder( content );
		builder.addWideConditionalRow();
		builder.addStretchColumn();
		builder.addRow();
		builder.addDefaultRowPadding();
		builder.addRow();
		builder.addDefaultRowSpacing();
		builder.addRow();
		builder.addDefaultRowPadding();
		builder.addRow();
		builder.addDefaultRowSpacing();
		builder.addRow();
		builder.addDefaultRowPadding();
		builder.addRow();
		builder.placeComponentSpanFlags( continueButton.getFieldComponent(), 0, 0, 1, 2, true, true, true, false );
		builder.placeComponentSpanFlags( WrappingLabels.createLabelFor( "Restart the rebasing process after having resolved a merge conflict.",
				UiFonts.getSmallFont(), continueButton.getFieldComponent(), content ), 2, 1, 1, 1, true, true, true,
				false );
		builder.placeComponentSpanFlags( skipButton.getFieldComponent(), 4, 0, 1, 2, true, true, true, false );
		builder.placeComponentSpanFlags( WrappingLabels.createLabelFor( "Restart the rebasing process by skipping the current patch.",
				UiFonts.getSmallFont(), skipButton.getFieldComponent(), content ), 6, 1, 1, 1, true, true, true, false );
		builder.placeComponentSpanFlags( abortButton.getFieldComponent(), 8, 0, 1, 2, true, true, true, false );
		builder.placeComponentSpanFlags( WrappingLabels.createLabelFor( "Restore the original branch and abort the rebase operation. ",
				UiFonts.getSmallFont(), abortButton.getFieldComponent(), content ), 10, 1, 1, 1, true, true, true,
				false );
		if ( content == null )
			throw new IllegalStateException( "@NotNull method must not return null" );
		else
			return content;
	}


	public RebaseAction2 createAction( PathResolver2 pathRef, RebaseConfiguration configuration ) {
		// Checked in the order continue, skip, abort; if none is selected, an AssertionFailure is
		// thrown.
		if ( continueButton.isSelected() )
			return new RebaseContinueAction( pathRef, configuration );
		if ( skipButton.isSelected() )
			return new RebaseSkipAction( pathRef, configuration );
		if ( abortButton.isSelected() )
			return new RebaseAbortHandler( pathRef, configuration );
		else
			throw new AssertionFailure();
	}


	private void updateOkEnabled() {
		// OK needs exactly one of the three grouped options to be selected.
		getFocusReturnComponent().setOkEnabled( continueButton.isSelected() || skipButton.isSelected() ||
				abortButton.isSelected() );
	}
}
