/*
 * A single radio button used as a form field and joined to a shared ButtonGroup, where the group's
 * first button is selected at construction. Item changes reach listeners through
 * RadioSelectListener, which calls fireChanged. While fireChanged runs, inUpdate is set and
 * select() on this editor does nothing, so listeners cannot trigger a recursive selection. Static
 * helpers enable or disable a set of options and find the selected one.
 */
package norterex;

import java.awt.Container;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import org.jetbrains.annotations.NotNull;

public class RadioEditor extends FormField {

	final JRadioButton button;

	/**
	 * True only while fireChanged runs; select checks it.
	 */
	private boolean inUpdate;

	/**
     * Enable all specified options, or disable them, the selected ones last.
     */
	public static void setSelectedAll(boolean selected, RadioEditor... options) {
		if (selected) {
			for (Iterator iterator = Arrays.asList(options).iterator(); iterator.hasNext();) {
				RadioEditor option = (RadioEditor)iterator.next();

				option.setEnabled2(true);
			}
		} else {
			for (Iterator iterator = Arrays.asList(options).iterator(); iterator.hasNext();) {
				RadioEditor option = (RadioEditor)iterator.next();

				if (!option.isSelected())
					option.setEnabled2(false);
			}
			for (Iterator iterator = Arrays.asList(options).iterator(); iterator.hasNext();) {
				RadioEditor option = (RadioEditor)iterator.next();

				if (option.isSelected())
					option.setEnabled2(false);
			}
		}
	}

	/**
     * Return the selected radio choice among the arguments.
     */
	@NotNull
	public static RadioEditor getSelected(RadioEditor... options) {
		for (Iterator iterator = Arrays.asList(options).iterator(); iterator.hasNext();) {
			RadioEditor option = (RadioEditor)iterator.next();

			if (option.isSelected())
				return option;
		}
		// Reached when no argument is selected, including an empty argument list.
		throw new AssertionFailure("none of the specified editors is selected");
	}

	public RadioEditor(@NotNull String labelText, @NotNull ButtonGroup group, Container container) {
		super();

		// With a container, the button is created attached to it; otherwise it is standalone.
		button = container != null ? ComponentFactory3.addRadioButton(labelText, container) : new JRadioButton(labelText);
		button.getModel().addItemListener(new RadioSelectListener(this, labelText));

		group.add(button);
		// A count of 1 means this is the group's first button, so a group begins with one
		// selection.
		if (group.getButtonCount() == 1)
			select();
	}

	@Override
	public JComponent getLabelComponent() {
		// this form field is the label
		return null;
	}

	@NotNull
	@Override
	public JComponent getFieldComponent() {
		return button;
	}

	@Override
	protected void onEnabledChanged() {
		button.setEnabled(isEnabled());
	}

	public void addLabelTo(@NotNull MnemonicAssigner assigner) {
		assigner.addButton(button);
	}

	public void acceptVisitor(@NotNull MnemonicAssigner assigner) {
		addLabelTo(assigner);
	}

	public void acceptVisitor(@NotNull FieldListener listener) {
		addListener(listener);
	}

	public void setEnabled(boolean enabled) {
		setEnabled2(enabled);
	}

	@Override
	protected void fireChanged() {
		inUpdate = true;
		try {
			super.fireChanged();
		} finally {
			// Reset in finally so that an exception from a listener does not leave select
			// disabled.
			inUpdate = false;
		}
	}

	public String getText() {
		return button.getText();
	}

	public void setText(String text) {
		button.setText(text);
	}

	public boolean isSelected() {
		ButtonModel model = button.getModel();
		// For a toggle model in a group, the group's selection decides; the cast works because
		// ToggleButtonModel extends DefaultButtonModel. Otherwise the button's own state is used.
		if (model instanceof JToggleButton.ToggleButtonModel) {
			ButtonGroup group = ((DefaultButtonModel)model).getGroup();
			if (group != null)
				return group.getSelection() == model;
		}
		return button.isSelected();
	}

	public void select() {
		if (inUpdate)
			return;		// do not recurse from event listener

		button.setSelected(true);
	}

}
