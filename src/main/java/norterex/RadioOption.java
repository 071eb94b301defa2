package norterex;

import javax.swing.JRadioButton;

import org.jetbrains.annotations.NotNull;

/**
 * A tuple which contains all data for the option of a {@link RadioGroupEditor}.
 */
final class RadioOption {

	/**
     * The button of the option.
     */
	final JRadioButton button;

	/**
     * The value of the option.
     */
	private final Object value;

	/**
	 * New options start enabled, so their button follows only the editor's state until
	 * setEnabled(false).
	 */
	private boolean enabled = true;

	/**
	 * The button is required; the value may be null and is matched only through the editor's
	 * comparator.
	 */
	public RadioOption(@NotNull JRadioButton button, Object value) {
		this.button = button;
		this.value = value;
	}

	/**
     * Return the button of the option.
     *
     * @return the button
     */
	public JRadioButton getButton() {
		return button;
	}

	/**
     * Return the value of the option.
     *
     * @return the value
     */
	public Object getValue() {
		return value;
	}

	/**
     * Update the enabled state of the button so that it matches the state of its parent component
     * {@link RadioGroupEditor} and this object.
     * <p>
     * This will enable the button only if both its parent, as well as this option, are enabled.
     * Otherwise, the button is disabled.
     * </p>
     *
     * @param parentEnabled <code>true</code> if the parent of this option is enabled
     */
	public void updateButtonEnabled(boolean parentEnabled) {
		// For example, option enabled but editor disabled gives a disabled button, and editor
		// enabled but option disabled also does.
		button.setEnabled(enabled && parentEnabled);
	}

	/**
     * Retrieve the enabled state of this option.
     * <p>
     * The returned value indicates the "enabled" state made <i>locally</i> to this option.
     * It does not check whether the button is truly enabled.
     * </p>
     *
     * @return <code>true</code> if this option is enabled (locally)
     */
	public boolean isEnabled() {
		return enabled;
	}

	/**
     * Update the enabled state of this option.
     * <p>
     * This will not immediately update the enabled state of the button, as this depends on
     * the enabled state of its parent component {@link RadioGroupEditor}, for example.
     * </p>
     *
     * @param enabled the new enabled state for this option
     */
	public void setEnabled(boolean enabled) {
		// Callers must follow with updateButtonEnabled, as RadioGroupEditor.setOptionEnabled does,
		// or the button keeps its old state.
		this.enabled = enabled;
	}

}
