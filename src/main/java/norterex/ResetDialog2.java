/*
 * Lets the user choose a mixed, soft or hard reset through three radio options, and remembers the
 * choice in a ResetModel. buildContent2 creates the options, preselects the saved mode and lays
 * them out with a description under each. getResetMode maps the selected option back to a
 * ResetMode. close stores the current choice into the model, so the next dialog starts from it.
 */
package norterex;

import java.awt.Container;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class ResetDialog2 extends InstructionDialog
{
	private final ResetModel resetModel;
	private RadioEditor firstOption;
	private RadioEditor secondOption;
	private RadioEditor thirdOption;

	public ResetDialog2(DialogOwner context, ResetModel resetModel)
	{
		super("Reset to a commit", "Select how the Index and working tree should be handled.", null, context);
		if (context == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		this.resetModel = resetModel;
		setTitle(ResetStrings.getLabel());
		lockResize();
		getInstructions().setText(ResetStrings.getMenuText());
	}


	/**
	 * Stores the selection whatever the close result, so cancelling also updates the remembered
	 * mode.
	 */
	protected void close(int result)
	{
		super.close(result);
		resetModel.setMode(getResetMode());
	}


	protected JComponent buildContent2(Container parent)
	{
		if (parent == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		JComponent panel = ComponentFactory3.addPanel(parent);

		ButtonGroup group = new ButtonGroup();
		firstOption = new RadioEditor(ResetStrings.getMixedLabel(), group, panel);
		secondOption = new RadioEditor(ResetStrings.getSoftLabel(), group, panel);
		thirdOption = new RadioEditor(ResetStrings.getHardLabel(), group, panel);

		// No saved mode defaults to mixed; KEEP has no option of its own and also shows as mixed,
		// while any other value fails with AssertionFailure.
		ResetMode savedMode = resetModel.getMode();
		if (savedMode == null || savedMode == ResetMode.MIXED)
			firstOption.select();
		else if (savedMode == ResetMode.SOFT)
			secondOption.select();
		else if (savedMode == ResetMode.HARD)
			thirdOption.select();
		else if (savedMode == ResetMode.KEEP)
			firstOption.select();
		else
			throw new AssertionFailure();


		// All three options are visited before mnemonics are assigned, so the assignment sees
		// every label at once.
		MnemonicAssigner assigner = MnemonicAssigner.create();
		firstOption.acceptVisitor(assigner);
		secondOption.acceptVisitor(assigner);
		thirdOption.acceptVisitor(assigner);
		assigner.assignMnemonics();


		// Rows form three groups of three separated by padding; counting the padding, the options
		// sit on rows 0, 4 and 8, and their descriptions two rows below each, in column 1.
		GridBuilder builder = new GridBuilder(panel);
		builder.addWideConditionalRow();
		builder.addStretchColumn();
		builder.addRow();
		builder.addRow();
		builder.addRow();
		builder.addDefaultRowPadding();
		builder.addRow();
		builder.addRow();
		builder.addRow();
		builder.addDefaultRowPadding();
		builder.addRow();
		builder.addRow();
		builder.addRow();


		builder.placeComponentSpanFlags(firstOption.getFieldComponent(), 0, 0, 1, 2, true, true, true, false);
		builder.placeComponent(WrappingLabels.createLabel(ResetStrings.getMixedWarning(), UiFonts.getSmallFont(), panel), 2, 1);

		builder.placeComponentSpanFlags(secondOption.getFieldComponent(), 4, 0, 1, 2, true, true, true, false);
		builder.placeComponent(WrappingLabels.createLabel(ResetStrings.getSoftDescription(), UiFonts.getSmallFont(), panel), 6, 1);

		builder.placeComponentSpanFlags(thirdOption.getFieldComponent(), 8, 0, 1, 2, true, true, true, false);
		builder.placeComponent(WrappingLabels.createLabel(ResetStrings.getHardWarning(), UiFonts.getSmallFont(), panel), 10, 1);

		if (panel == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return panel;
	}
	

	/**
	 * One option is always selected here, because all three share a ButtonGroup and buildContent2
	 * preselects one; reaching the else branch throws AssertionFailure.
	 */
	public ResetMode getResetMode()
	{
		if (firstOption.isSelected())
			return ResetMode.MIXED;
		else if (secondOption.isSelected())
			return ResetMode.SOFT;
		else if (thirdOption.isSelected())
			return ResetMode.HARD;
		else
			throw new AssertionFailure();
	}
}
