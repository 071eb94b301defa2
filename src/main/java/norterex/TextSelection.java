package norterex;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

/**
 * A focus listener implementation that selects the contents of
 * a text component when it loses the focus.
 * Use getInstance()
 * to get an instance implementing the listener.
 *
 */
public final class TextSelection extends FocusAdapter {
	private static final Object COMPANIONS_KEY = new Object();

	/**
	 * One shared listener serves all text components; it keeps no per-component state.
	 */
	private static final FocusListener INSTANCE = new TextSelection();

	/**
	 * Global for every text component that uses this class.
	 */
	private static boolean selectOnFocus;

	/**
     * Set a flag indicating if the text components shall select their text. The default is
     * <code>false</code>.
     * <p>
     * This has its entry point here, as it's needed by the method {@link #selectAllIfEditable}
     * </p>
     *
     * @param enabled new value
     */
	public static void setSelectOnFocus(boolean enabled) {
		selectOnFocus = enabled;
	}

	public static void selectAllIfCaretCollapsed(JTextComponent textComponent) {
		Caret caret = textComponent.getCaret();
		// Dot differs from mark when text is selected; that selection is kept.
		if (caret.getDot() != caret.getMark())
			return;

		selectAllIfEditable(textComponent);
	}

	public static void selectAllIfEditable(JTextComponent textComponent) {
		// With selectOnFocus off this does nothing.
		if (!selectOnFocus)
			return;

		// Read-only components never get their text selected.
		if (textComponent.isEditable())
			textComponent.selectAll();
	}

	/**
     * Return a singleton instance that can be added as a focus listener
     * to text components.
     */
	public static FocusListener getInstance() {
		return INSTANCE;
	}

	/**
     * Set the text of the text component to the given text, calling {@link TextSelection#selectAllIfEditable(JTextComponent)}
     * if necessary.
     *
     * @param text          the text to set, <code>null</code> is allowed and will be treated as empty string
     * @param textComponent the text component to which the text shall be set and made selectable
     * @see JTextComponent#selectAll()
     */
	public static void setTextAndSelect(String text, JTextComponent textComponent) {
		if (text == null)
			text = "";
		// Skipping an unchanged text avoids document events, and so change notifications, for a
		// no-op.
		if (!textComponent.getText().equals(text))
			textComponent.setText(text);

		TextSelection.selectAllIfEditable(textComponent);
	}

	public static void registerCompanion(JTextComponent textComponent, JComponent companionComponent) {
		// The collection is created on first use and stored on the text component itself.
		Collection c = (Collection)textComponent.getClientProperty(COMPANIONS_KEY);
		if (c == null) {
			c = new LinkedList();
			textComponent.putClientProperty(COMPANIONS_KEY, c);
		}

		// each companion may be registered only once
		Assertions.assertTrue(!c.contains(companionComponent));

		c.add(companionComponent);
	}

	private final Logger2 logger = LoggerFactory.getLogger("q.text.selection");

	private TextSelection() { /* singleton object, private constructor */ }

	@Override
	public void focusLost(FocusEvent e) {
		// temporary focus changes shall not result in select
		if (e.isTemporary())
            return;

        Component source = e.getComponent();
		if (!(source instanceof JTextComponent))
			return;

		JTextComponent textComponent = (JTextComponent)source;

		// no selection when the focus is moved to a registered companion component
		Component opposite = e.getOppositeComponent();
		// opposite is null when focus leaves for outside the application; the text is then
		// selected.
		if (opposite != null && textComponent.getClientProperty(COMPANIONS_KEY) != null) {
			Collection c = (Collection)textComponent.getClientProperty(COMPANIONS_KEY);
			if (c.contains(opposite))
				return;
		}

		logger.debug("selecting text");
		selectAllIfEditable(textComponent);
	}

}
