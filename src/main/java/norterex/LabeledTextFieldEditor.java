/*
 * A text field editor with a text label placed to the right of the field. The field sits in a
 * stretching grid column and the label in a fixed column after a spacing column. The label follows
 * the editor's enabled state.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * A single-line text field component with a label behind it.
 */
public final class LabeledTextFieldEditor extends TextFieldEditor {

	private final String labelText2;

	private JLabel label3;

	public LabeledTextFieldEditor(String text, @NotNull String labelText, @NotNull JComponent alignmentHelper) {
		super(text, alignmentHelper);

		labelText2 = labelText;
		// A label exists from construction so that onEnabledChanged can use it before
		// createComponent replaces it with one attached to the panel.
		label3 = new JLabel(labelText);
	}

	@NotNull
	@Override
	protected JComponent createComponent(Container container) {
		JComponent panel = container != null ? ComponentFactory3.addPanel(container) : new JPanel();

		// add label
		label3 = ComponentFactory3.addTextLabel(labelText2, panel);

		GridBuilder grid = new GridBuilder(panel);
		grid.addStretchColumn();
		grid.addDefaultColumnSpacing();
		grid.addFixedColumn();
		grid.addRow();
		// Column 0 holds the field and takes any extra width; column 2 holds the label, and column
		// 1 is the spacing.
		grid.placeComponent(super.createComponent(panel), 0, 0);
		grid.placeComponent(label3, 0, 2);

		return panel;
	}

	@Override
	protected void onEnabledChanged() {
		super.onEnabledChanged();

		label3.setEnabled(isEnabled());
	}

}
