package norterex;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings of an external command: the command, chosen from the offered ones or typed, and
 * its parameters, whose options button offers the variables to insert. The label component holds
 * the command row and the parameters label; the options panel is the parameters field below it.
 */
public final class CommandField {

	@NotNull
	private final DialogOwner owner;
	@NotNull
	private final EditableComboField commandField;
	@NotNull
	private final PopupOptionsPanel optionsPanel;
	@NotNull
	private final JComponent labelComponent;

	/**
	 * @param recentCommands commands used before, offered first
	 * @param defaultChoices further commands to offer
	 */
	public CommandField(@NotNull Set recentCommands, @NotNull List defaultChoices, @NotNull DialogOwner owner, @NotNull Container parent) {
		this.owner = owner;
		JPanel panel = new JPanel(new BorderLayout(6, 4));
		panel.setOpaque(false);
		commandField = new EditableComboField("Command:", panel);
		commandField.enableEditing();
		Set choices = new LinkedHashSet(recentCommands);
		choices.addAll(defaultChoices);
		for (Iterator it = choices.iterator(); it.hasNext(); ) {
			commandField.addItem(it.next());
		}
		optionsPanel = new PopupOptionsPanel("Parameters:", parent);
		JPanel commandRow = new JPanel(new BorderLayout(6, 0));
		commandRow.setOpaque(false);
		commandRow.add(commandField.getLabel(), BorderLayout.WEST);
		commandRow.add(commandField.getFieldComponent(), BorderLayout.CENTER);
		panel.removeAll();
		panel.add(commandRow, BorderLayout.NORTH);
		panel.add(optionsPanel.getLabel(), BorderLayout.SOUTH);
		labelComponent = ComponentFactory3.attachComponent(panel, parent);
	}

	@NotNull
	public JComponent getLabelComponent() {
		return labelComponent;
	}

	@NotNull
	public PopupOptionsPanel getOptionsPanel() {
		return optionsPanel;
	}

	public void addMnemonics(@NotNull MnemonicAssigner assigner) {
		commandField.apply(assigner);
		optionsPanel.apply(assigner);
	}

	public void loadCommand(@NotNull ExternalFileCompare command) {
		commandField.setValue(command.getCommand() != null ? command.getCommand() : "");
		optionsPanel.setText(command.getParameters() != null ? command.getParameters() : "");
	}

	/** Stores the command (null when none was entered) and its parameters. */
	public void saveCommand(@NotNull ExternalFileCompare command) {
		command.setCommand(getCommand());
		String parameters = optionsPanel.getText();
		command.setParameters(parameters != null && parameters.trim().length() > 0 ? parameters.trim() : null);
	}

	/**
	 * Checks that a command was entered (when required) and that the parameters refer to each of
	 * the variables.
	 */
	public void validate(boolean commandRequired, @NotNull Set requiredKeys) throws ActionException {
		if (commandRequired && getCommand() == null) {
			throw new ActionException(commandField, "Please enter the command.");
		}
		String parameters = optionsPanel.getText() != null ? optionsPanel.getText() : "";
		for (Iterator it = requiredKeys.iterator(); it.hasNext(); ) {
			FieldKey key = (FieldKey) it.next();
			if (!parameters.contains(key.getValue())) {
				throw new ActionException(optionsPanel, "The parameters must contain " + key.getValue() + " (" + key.getLabel() + ").");
			}
		}
	}

	public void setOptionsEnabled(boolean enabled) {
		commandField.setEnabled2(enabled);
		optionsPanel.setEnabled2(enabled);
	}

	@Nullable
	private String getCommand() {
		String text = commandField.getText();
		return text != null && text.trim().length() > 0 ? text.trim() : null;
	}

	@NotNull
	public DialogOwner getOwner() {
		return owner;
	}
}
