package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * A dialog of a content panel above a row of buttons.
 */
public abstract class ButtonedDialogPanel extends BaseDialog {
	/**
	 * Margin around the dialog and gap above the buttons, in pixels.
	 */
	private static final int MARGIN = 12;

	protected ButtonedDialogPanel(@NotNull DialogOwner owner) {
		super(owner);
	}

	/**
	 * Creates the content in parent and returns it.
	 */
	protected abstract JComponent buildContent2(@NotNull Container parent);

	protected abstract void addButtons(@NotNull ButtonPane buttons);

	public void buildContent(@NotNull Container parent) {
		JComponent panel = ComponentFactory3.addPanel(parent);
		JComponent content = buildContent2(panel);
		JComponent buttons = createButtonPanel(panel);
		layoutDialog(content, buttons, panel);
	}

	/**
	 * The button row of addButtons, created in parent.
	 */
	@NotNull
	protected JComponent createButtonPanel(@NotNull JComponent parent) {
		ButtonPane pane = new ButtonPane(parent);
		addButtons(pane);
		return pane.buildStandardLayout();
	}

	/**
	 * Places content, stretching, above buttons inside panel's margins.
	 */
	public static void layoutDialog(@NotNull JComponent content, @NotNull JComponent buttons, @NotNull JComponent panel) {
		GridBuilder grid = new GridBuilder(panel);
		grid.addFixedColumnAt(MARGIN);
		grid.addStretchColumn();
		grid.addFixedColumnAt(MARGIN);
		grid.addFixedRowAt(MARGIN);
		grid.addStretchRow();
		grid.addFixedRowAt(MARGIN);
		grid.addRow();
		grid.addFixedRowAt(MARGIN);
		grid.placeComponent(content, 1, 1);
		grid.placeComponent(buttons, 3, 1);
	}
}
