package norterex;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.text.Caret;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

/**
 * An action to deal with text-based actions.
 */
public final class EditAction extends Action3 {

	/**
	 * Creates an Undo action.
	 * @param component the text component
	 * @return the action
	 */
	public static Action3 createUndo(JTextComponent component) {
		// Components never set up through UndoSupport have no support object, so their Undo action
		// is created disabled.
		UndoSupport support = UndoSupport.getUndoSupport(component);
		boolean enabled = support != null && support.canUndo();
		return new EditAction(enabled, "Undo", "Undo", component);
	}

	/**
	 * Creates a Cut action.
	 * @param component the text component
	 * @return the action
	 */
	public static Action3 createCut(JTextComponent component) {
		Caret caret = component.getCaret();
		// Dot and mark differ only when text is selected, so Cut is enabled just for a non-empty
		// selection.
		boolean enabled = caret.getDot() != caret.getMark();
		return new EditAction(enabled, "Cut", DefaultEditorKit.cutAction, component);
	}

	/**
	 * Creates a Copy action.
	 * @param component the text component
	 * @return the action
	 */
	public static Action3 createCopy(JTextComponent component) {
		Caret caret = component.getCaret();
		// Same selection test as Cut.
		boolean enabled = caret.getDot() != caret.getMark();
		return new EditAction(enabled, "Copy", DefaultEditorKit.copyAction, component);
	}

	/**
	 * Creates a Paste action.
	 * @param component the component
	 * @return the action
	 */
	public static Action3 createPaste(JTextComponent component) {
		Transferable transferable =
			DialogLayout.getClipboardContents(component);
		// Paste is enabled only when the clipboard content can be read as a string; no content at
		// all also disables it.
		boolean enabled = transferable != null && transferable
			.isDataFlavorSupported(DataFlavor.stringFlavor);
		return new EditAction(enabled, "Paste", DefaultEditorKit.pasteAction, component);
	}

	/**
	 * Creates a Select All action.
	 * @param component the component
	 * @return the action
	 */
	public static Action3 createSelectAll(JTextComponent component) {
		// An empty document has nothing to select.
		boolean enabled = component.getDocument().getLength() > 0;
		return new EditAction(enabled, "Select All", DefaultEditorKit.selectAllAction, component);
	}

	private final String actionKey;
	private final JTextComponent component;
	private final boolean enabledFlag;

	/**
	 * Creates a new edit action.
	 * @param enabled whether this action would work
	 * @param name the action name
	 * @param actionKey the action key
	 * @param component the text component
	 */
	public EditAction(boolean enabled, String name, @NotNull String actionKey, @NotNull JTextComponent component) {
		// The flag is captured once at creation and is final, so the action does not follow later
		// selection or clipboard changes.
		enabledFlag = enabled;
		setName(name);
		this.actionKey = actionKey;
		this.component = component;
		initialize();
	}

	@Override
	protected boolean isEnabledByState() {
		// Both the inherited state and the creation-time flag must allow the action.
		return super.isEnabledByState() && enabledFlag;
	}

	@Override
	public void perform() {
		// The key is looked up in the component's own action map. When nothing is bound under it,
		// the user hears a beep instead of getting an exception.
		Action action = component.getActionMap().get(actionKey);
		if (action == null) {
			Toolkit.getDefaultToolkit().beep();
		} else {
			action.actionPerformed(
				new ActionEvent(component, ActionEvent.ACTION_PERFORMED, ""));
		}
	}
}
