package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

/**
 * A single-line text field component.
 */
public class TextFieldEditor extends TextEditorBase {

	/**
	 * Client-property key on the text field that points back to this editor.
	 */
	public static final Object EDITOR_KEY = new Object();

	private JTextField textField;

	/**
     * The result of {@link #isFocusable()} as configured via {@link #setEnabledDefault(boolean)}.
     */
	private boolean enabledDefault = super.isFocusable();

	public TextFieldEditor(String text, @NotNull Container container) {
		super(text, container);
	}

	@NotNull
	@Override
	public JTextComponent getTextComponent() {
		// Goes through getTextField, so the field exists before it is returned.
		return getTextField();
	}

	@Override
	protected void populateContextMenu(ContextMenuBuilder menu) {
		menu.add(EditAction.createUndo(textField));
		menu.addSeparator();
		menu.add(EditAction.createCut(textField));
		menu.add(EditAction.createCopy(textField));
		menu.add(EditAction.createPaste(textField));
		menu.addSeparator();
		menu.add(EditAction.createSelectAll(textField));
	}

	@NotNull
	@Override
	protected JComponent createComponent(Container container) {
		// Created only once; later calls return the same field and add no second focus listener.
		if (textField == null) {
			textField = createTextField(container);
			textField.addFocusListener(TextSelection.getInstance());
		}

		return textField;
	}

	@Override
	public boolean isFocusable() {
		return enabledDefault;
	}

	/**
     * Return the text field component.
     *
     * @return the text field
     */
	public void setValue(String text) {
		setText(text);
	}

	public final JTextField getTextField() {
		// The result is discarded; the call runs only so that textField is set before it is read.
		getFieldComponent();
		return textField;
	}

	/**
     * Set the number of columns for the underlying text component,
     * calling {@link #getTextField()}{@link JTextField#setColumns setColumns(int)}.
     * <p>
     * Additionally, when a positive number of columns is requested, the
     * minimum size of the text field is set to its preferred size.
     * </p>
     *
     * @param columns the number of columns
     */
	public void setColumns3(int columns) {
		getTextField().setColumns(columns);

		// Zero or negative column counts leave the minimum size alone.
		if (columns > 0) {
			// set the bare minimum to the preferred size
			getTextField().setMinimumSize(getTextField().getPreferredSize());
		}
	}

	/**
     * Configure the result of the {@link #isFocusable()} method. The default is <code>true</code>.
     *
     * @param enabledDefault the result of {@link #isFocusable()}
     */
	public void setEnabledDefault(boolean enabledDefault) {
		this.enabledDefault = enabledDefault;
	}

	/**
     * Create the field component.
     */
	@NotNull
	protected JTextField createTextField(Container container) {
		JTextField textField = createBareTextField(container);
		// Lets code holding only the JTextField look up this editor.
		textField.putClientProperty(EDITOR_KEY, this);

		PopupSupport.install(textField, this, false);

		setLabelFor(textField);

		// set the number of columns
		textField.setColumns(10);
		return textField;
	}

	/**
     * Create ordinary text field without decoration.
     *
     * @param container Container to add the text field
     * @return new field
     */
	private JTextField createBareTextField(@NotNull Container container) {
		JTextField textField = UndoSupport.createTextField();
		ComponentFactory3.attachComponent(textField, container);
		return textField;
	}

}
