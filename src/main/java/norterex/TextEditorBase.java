package norterex;

import javax.swing.JComponent;

import java.awt.Container;

import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract base class for editors that are completely based on a {@link JTextComponent}.
 */
public abstract class TextEditorBase extends LabeledComponent implements PopupMenuProvider3 {

	/**
     * A flag indicating if the document listener of the text component has been added.
     */
	private boolean documentListenerAdded;

	/**
     * A flag indicating if the focus listener of the text component has been added.
     */
	private boolean focusListenerAdded;

	/**
     * The delimiters to use for trimming the text of the text component.
     *
     * @see #getText2()
     * @see #getTextOrNull()
     */
	private String delimiters;

	/**
     * A flag indicating if the text retrieved from the text component shall be trimmed from
     * leading whitespace. The default is <code>true</code>.
     *
     * @see #getText2()
     */
	private boolean trimLeading = true;

	/**
     * A flag indicating if the text retrieved from the text component shall be trimmed from
     * trailing whitespace. The default is <code>true</code>.
     *
     * @see #getText2()
     */
	private boolean trimTrailing = true;

	/**
     * Return the text component used to retrieve the text.
     * <p>
     * Usually, one wants to use {@link #getText2()} or {@link #getTextOrNull()} to access the contents
     * of the text component.
     * </p>
     *
     * @return the text component
     */
	@NotNull
	public abstract JTextComponent getTextComponent();

	/**
     * Populate the context menu of the text component.
     *
     * @param menu the builder for the menu to populate
     */
	protected abstract void populateContextMenu(ContextMenuBuilder menu);

	protected TextEditorBase(String text, @NotNull Container container) {
		super(text, container);

		// Default delimiters are space and tab; subclasses may widen them, as TextAreaEditor does.
		setDelimiters(" \t");
	}

	/**
     * Return the text of the text component - this is the
     * {@link #readText() text content} of the component,
     * after
     * <ul>
     *   <li>cleaning it up using {@link Settings2#trimmed(String, String, boolean, boolean)}.
     *      Note that the leading and trailing characters of the text content <i>only</i>
     *      are trimmed if {@link #trimLeading} or {@link #trimTrailing} are set.
     *      By default, all characters specified by {@link #delimiters} are removed from both sides
     *      of the text content.</li>
     *   <li>and converting empty strings to <code>null</code>.</li>
     * </ul>
     *
     * @return the cleaned up text, or <code>null</code> if none
     */
	@Nullable
	public String getTextOrNull() {
		// Trimmed text, or null when readText gives null.
		String text = getCleanText();
		if (text == null)
			return null;
		// Text consisting only of delimiters trims to empty and is reported as null.
		if (text.length() == 0)
			return null;

		return text;
	}

	/**
     * Return the text of the text component - this is the
     * {@link #readText() text content} of the component,
     * after
     * <ul>
     *   <li>cleaning it up using {@link Settings2#trimmed(String, String, boolean, boolean)}.
     *      Note that the leading and trailing characters of the text content <i>only</i>
     *      are trimmed if {@link #trimLeading} or {@link #trimTrailing} are set.
     *      By default, all characters specified by {@link #delimiters} are removed from both sides
     *      of the text content.</li>
     *   <li>and converting <code>null</code> values to empty strings.</li>
     * </ul>
     *
     * @return the cleaned up text, or <code>""</code> if none
     * @see #setDelimiters(String)
     */
	@NotNull
	public final String getText2() {
		String text = getCleanText();
		// Never null; an empty or delimiter-only field gives "".
		return text != null ? text : "";
	}

	@NotNull
	public final String getText() {
		return getText2();
	}

	@Nullable
	public final String getValue() {
		return getTextOrNull();
	}

	/** Registers the field's label for a mnemonic. */
	public void apply(@NotNull MnemonicAssigner assigner) {
		assigner.addLabel(getLabel());
	}

	public void acceptVisitor(@NotNull MnemonicAssigner assigner) {
		apply(assigner);
	}

	public void addEntry(@NotNull MnemonicAssigner assigner) {
		apply(assigner);
	}

	/** Links the field's label, if any, to the component that edits the value. */
	protected final void setLabelFor(@NotNull JComponent component) {
		if (label2 != null) {
			label2.setLabelFor(component);
		}
	}

	protected final void linkLabel(@NotNull JComponent component) {
		setLabelFor(component);
	}

	/**
     * Retrieve the popup menu. The menu is populated by {@link #populateContextMenu}.
     */
	@Nullable
	public final JPopupMenu getPopupMenu2() {
		// Built fresh on every call, so the menu reflects the component's current state.
		ContextMenuBuilder menu = new ContextMenuBuilder("context", false);
		populateContextMenu(menu);
		// With no entries no popup is shown, rather than an empty one.
		if (menu.isEmpty())
			return null;

		return menu.getProvider().getPopupMenu();
	}

	@Override
	public void requestFocus() {
		// Select-all applies only when nothing is selected, so an existing user selection survives
		// refocusing.
		TextSelection.selectAllIfCaretCollapsed(getTextComponent());
		super.requestFocus();
	}

	@Override
	public boolean isFocusable() {
		// text components are always focusable
		return true;
	}

	@Override
	protected void onEnabledChanged() {
		boolean enabled = isEnabled();
		// label2 is null for editors without a label.
		if (label2 != null)
			label2.setEnabled(enabled);
		getTextComponent().setEnabled(enabled);
	}

	/**
     * Set the text of the text component to the given text, calling {@link TextSelection#selectAllIfEditable}
     * if necessary.
     *
     * @param text the text to set
     */
	public final void setText(String text) {
		TextSelection.setTextAndSelect(text, getTextComponent());
	}

	/**
     * Set the delimiters to use for trimming the text of the text component. All characters in the given string
     * are considered as delimiters.
     */
	public void setDelimiters(String delimiters) {
		// The raw string is parsed first; the parsed form is what trimming uses.
		this.delimiters = Settings2.parseDelimiters(delimiters);
	}

	/**
     * Return a flag indicating if the document listener for the text component is active.
     *
     * @return <code>true</code> if the document listener for the text component is active.
     * @see #addDocumentListener2()
     */
	public boolean isDocumentListenerAdded() {
		return documentListenerAdded;
	}

	/**
     * Register a document listener for the text component which fires a change
     * whenever text is inserted into or removed from the document of the text component.
     */
	public void addDocumentListener2() {
		// The guard keeps to one listener, so each edit fires at most one change from this path.
		if (documentListenerAdded)
			return;

		documentListenerAdded = true;
		getTextComponent().getDocument().addDocumentListener(new DocumentChangeListener(this));
	}

	/**
     * Register a focus listener for the text component which fires a change
     * if the text of the text component changed between focus in and focus out.
     */
	public void addFocusListener2() {
		// The guard keeps to one listener, so a focus cycle fires at most one change.
		if (focusListenerAdded)
			return;

		focusListenerAdded = true;
		getTextComponent().addFocusListener(new FocusCommitListener(this));
	}

	/**
     * Select the given range of the text.
     * The indices are zero-based, <i>inclusive-exclusive</i>:
     * <dl>
     *   <dt><code>selectRange(0, text.length-offsetFromEnd)</code></dt><dd>selects complete text apart from <code>
     * offsetFromEnd</code> characters at the end of the text</dd>
     *   <dt><code>selectRange(offsetFromBegin, text.length-offsetFromBegin)</code></dt><dd>selects complete text apart
     * from <code>offsetFromBegin</code> characters at the beginning and the end of the text</dd>
     * </dl>
     *
     * @param begin the first character to select (zero-based)
     * @param end   the character after the last character to select (zero-based)
     * @see String#substring
     */
	public void selectRange(int begin, int end) {
		// Indices are passed straight through to JTextComponent.select.
		getTextComponent().select(begin, end);
	}

	/**
     * Return the raw text of the text component. The default implementation does no trimming.
     * Sub-classes may override this method.
     */
	protected String readText() {
		// Raw and untrimmed; FocusCommitListener compares this form.
		return getTextComponent().getText();
	}

	/**
     * Return the text content of the text component using {@link #readText()} after
     * preprocessing using {@link Settings2#trimmed} and using the settings for
     * {@link #delimiters}, {@link #trimLeading} and {@link #trimTrailing}.
     *
     * @return the text content as described, or <code>null</code> if {@link #readText()} returns
     * <code>null</code>
     */
	@Nullable
	private String getCleanText() {
		String text = readText();
		// Delimiters and the trim flags are applied together here; null passes through unchanged.
		return text != null ? Settings2.trimmed(text, delimiters, trimLeading, trimTrailing) : null;
	}

}
