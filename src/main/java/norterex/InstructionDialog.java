/*
 * Dialog base that puts an InstructionPanel in the top row, the subclass's content below it, and
 * the button bar at the bottom. It also exposes setters that route message, warning and error text
 * into that panel. An error message also turns the OK action off.
 */
package norterex;

import java.awt.Container;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public abstract class InstructionDialog extends AbstractButtonPanel {

	/**
	 * Read once at class load from settings, defaulting to false.
	 */
	private static final boolean hideTitle = Settings2.getBoolean(
			"q.dialog.instruction.hideTitle", false);

	private final InstructionPanel instructions;

	/**
	 * This field is only set by setTitle, not by the constructors. Until setTitle is called,
	 * toString shows "null" here.
	 */
	private String title;

	protected InstructionDialog(String title, String heading,
			@NotNull DialogOwner owner) {
		this(title, heading, null, owner);
	}

	protected InstructionDialog(String title, String heading, Icon headingIcon,
			@NotNull DialogOwner owner) {
		super(owner);

		// The dialog title becomes the panel's heading, and the heading argument becomes the
		// panel's body text.
		this.instructions = new InstructionPanel(title, heading, headingIcon);
	}

	@Override
	public void buildContent(@NotNull Container container) {
		JComponent contentPane = ComponentFactory3.addPanel(container);

		JComponent left = instructions.createPanel(contentPane);
		// buildContent2 is supplied by subclasses; its result is named "content".
		JComponent content = buildContent2(contentPane);
		content.setName("content");
		JComponent buttonPane = createButtonPanel(contentPane);

		LayoutDefaults defaults = LayoutDefaults.getInstance();
		Insets padding = defaults.getInsets();
		GridBuilder grid = new GridBuilder(contentPane);
		// The grid has padding columns around one stretching column. Its rows are the instruction
		// row, top padding, a stretching content row, a gap, the button row and bottom padding.
		// Read as row then column, content lands at row 2, column 1, and buttons at row 4, column
		// 1.
		grid.addFixedColumnAt(padding.left);
		grid.addStretchColumn();
		grid.addFixedColumnAt(padding.right);
		grid.addRow();
		grid.addFixedRowAt(padding.top);
		grid.addStretchRow();
		grid.addFixedRowAt(defaults.getVerticalGap());
		grid.addRow();
		grid.addFixedRowAt(padding.bottom);
		grid.placeComponentSpan(left, 0, 0, 1, 3);
		grid.placeComponent(content, 2, 1);
		grid.placeComponent(buttonPane, 4, 1);
	}

	@Override
	public String toString() {
		return ComponentDebug.describe(this) + " - " + this.title;
	}

	@Override
	public void setTitle(String title) {
		// The title is always stored for toString, even when hideTitle prevents it reaching the
		// window.
		this.title = title;
		if (hideTitle)
			return;

		super.setTitle(title);
	}

	public void setMessageOrClear(String message) {
		// A null message clears the error and enables OK; any non-null message is shown as an
		// error and disables OK.
		setMessage(message, message == null);
	}

	/** The window's title (the heading is given to the constructor). */
	public void setHeaderText(String title) { setTitle(title); }

	public void setWarning(String warning) {
		// A warning is displayed only while no error text is set.
		instructions.setWarningText(warning);
	}

	protected void setOkEnabled(boolean enabled) {
		getOkAction().setEnabled(enabled);
	}

	public void setMessage(String message, boolean valid) {
		instructions.setErrorText(message);
		setOkEnabled(valid);
	}

}
