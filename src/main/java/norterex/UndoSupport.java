/*
 * Gives a text component undo and redo. Each factory creates a component and one UndoSupport, and
 * install links the two. Every undoable edit from the component's document goes into an
 * UndoManager, and the undo and redo actions are then enabled or disabled to match it. When the
 * component swaps its document, the edit listener moves from the old document to the new one. The
 * support is stored as a client property so getUndoSupport can find it from the component alone.
 */
package norterex;

import java.awt.Event;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Undo support for a text component.
 */
public final class UndoSupport implements PropertyChangeListener, UndoableEditListener {

	private static final Logger2 log = LoggerFactory.getLogger("q.text.undo");

	/**
	 * Creates an undoable text field.
	 * @return the text field
	 */
	public static JTextField createTextField() {
		UndoSupport undoSupport = new UndoSupport();
		UndoTextField textField = new UndoTextField(undoSupport);
		undoSupport.install(textField);
		return textField;
	}

	/**
	 * Creates an undoable combo box.
	 * @param model the combo box model
	 * @return the combo box
	 */
	public static JComboBox createComboBox(ComboBoxModel model) {
		JComboBox comboBox = new JComboBox(model);
		comboBox.setEditable(true);
		UndoSupport undoSupport = new UndoSupport();
		// Selecting or committing a value fires an action event, and the history is then cleared,
		// so undo cannot step back into text from before that value.
		ActionListener listener = new UndoResetListener(undoSupport);
		comboBox.addActionListener(listener);
		JTextComponent textField = (JTextComponent) comboBox.getEditor()
			.getEditorComponent();
		undoSupport.install(textField);
		return comboBox;
	}

	/**
	 * Creates an undoable text area.
	 * @return the text area
	 */
	public static JTextArea createTextArea() {
		EdtRunner.assertOnEdt();
		UndoSupport undoSupport = new UndoSupport();
		UndoTextArea textArea = new UndoTextArea(undoSupport);
		try {
			// Reflection looks up setFocusTraversalKeys and passes null for the forward and
			// backward sets, so the area falls back to the keys its container uses. If the call
			// fails, the exceptions are ignored and the area keeps its own keys.
			Method method = textArea.getClass().getMethod("setFocusTraversalKeys",
				new Class[] { Integer.TYPE, Set.class });
			method.invoke(textArea, new Object[] {
				new Integer(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS),
				null });
			method.invoke(textArea, new Object[] {
				new Integer(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS),
				null });
		} catch (NoSuchMethodException e) {
			// ignore
		} catch (IllegalAccessException e) {
			// ignore
		} catch (InvocationTargetException e) {
			// ignore
		}
		undoSupport.install(textArea);
		return textArea;
	}

	/**
	 * The key is private, so only this class can store or read the support in a component's client
	 * properties.
	 */
	private static final Object undoKey = new Object();

	/**
	 * Gets the undo support.
	 * @param component the component to check
	 * @return the undo support, or <code>null</code> if none applies
	 */
	public static UndoSupport getUndoSupport(JTextComponent component) {
		// A null component gives null, and so does a component that was never passed to install.
		if (component == null) {
			return null;
		}
		return (UndoSupport) component.getClientProperty(undoKey);
	}

	final UndoManager undoManager = new UndoManager();
	private final TextAction undoAction = new UndoAction(this, "Undo");
	private final TextAction redoAction;

	private UndoSupport() {
		// undoAction is built by its field initializer before this body runs, so it can be bound
		// here, while redoAction must be created first.
		KeyBindings.bind(undoAction, KeyStroke.getKeyStroke(KeyEvent.VK_Z, Modifiers.SHORTCUT));
		redoAction = new RedoAction(this, "Redo");
		KeyBindings.bind(redoAction, KeyStroke.getKeyStroke(KeyEvent.VK_Z,
			Modifiers.SHORTCUT | Event.SHIFT_MASK));
		// The manager is still empty, so this leaves both actions disabled.
		updateActions();
	}

	public void undoableEditHappened(UndoableEditEvent e) {
		undoManager.addEdit(e.getEdit());
		updateActions();
	}

	public void propertyChange(PropertyChangeEvent e) {
		// install registers only for "document", but the check keeps other property names from
		// being misread as documents.
		if ("document".equals(e.getPropertyName())) {
			Object oldDocument = e.getOldValue();
			if (oldDocument instanceof Document) {
				((Document) oldDocument).removeUndoableEditListener(this);
			}
			Object newDocument = e.getNewValue();
			if (newDocument instanceof Document) {
				((Document) newDocument).addUndoableEditListener(this);
			}
		}
	}

	/**
	 * Checks if the text is undoable.
	 * @return whether an undo is possible
	 */
	public boolean canUndo() {
		return undoManager.canUndo();
	}

	final void undo() {
		try {
			// An empty undo history makes the manager throw. The exception is swallowed and the
			// action states are left unchanged.
			undoManager.undo();
		} catch (CannotUndoException ex) {
			return;
		}
		updateActions();
	}

	final void redo() {
		try {
			undoManager.redo();
		} catch (CannotRedoException ex) {
			return;
		}
		updateActions();
	}

	private void updateActions() {
		undoAction.setEnabled(undoManager.canUndo());
		redoAction.setEnabled(undoManager.canRedo());
	}

	private void install(JTextComponent component) {
		component.getDocument().addUndoableEditListener(this);
		// Without this, edits made after setDocument would go to a document nobody listens to, and
		// undo would miss them.
		component.addPropertyChangeListener("document", this);
		DialogLayout.bindAction(component, undoAction);
		DialogLayout.bindAction(component, redoAction);
		component.putClientProperty(undoKey, this);
	}
}
