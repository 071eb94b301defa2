/*
 * Checks the undo support installed by UndoSupport.createTextField: it fetches the actions bound
 * to shortcut Z and shortcut Shift Z from the field's own input and action maps and invokes them
 * directly. It also checks that typing is recorded, that text set by code is not, and that undo
 * keeps working after the field is given a new document.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.PlainDocument;

import org.junit.Test;

public class UndoSupportTest {
	@Test
	public void shortcutZUndoesTypingButNotTextSetByCodeAndFollowsANewDocument() throws Exception {
		final JTextField field = UndoSupport.createTextField();
		final Action undo = boundAction(field, KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyModifiers.shortcutMask()));
		final Action redo = boundAction(field, KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyModifiers.shortcutMask() | InputEvent.SHIFT_MASK));
		assertFalse(undo.isEnabled());

		// setText records no edit, so after the one inserted d is undone the undo action is
		// disabled again.
		field.setText("abc");
		field.getDocument().insertString(3, "d", null);
		assertTrue(UndoSupport.getUndoSupport(field).canUndo());
		undo.actionPerformed(new ActionEvent(field, 0, null));
		assertEquals("abc", field.getText());
		assertFalse("text set by code is no edit", undo.isEnabled());
		assertTrue(redo.isEnabled());
		redo.actionPerformed(new ActionEvent(field, 0, null));
		assertEquals("abcd", field.getText());

		// After setDocument, the insert into the new document is undone, so the support works on
		// whichever document the field now holds.
		field.setDocument(new PlainDocument());
		field.getDocument().insertString(0, "x", null);
		undo.actionPerformed(new ActionEvent(field, 0, null));
		assertEquals("", field.getText());
	}

	/**
	 * Looks the stroke up in the field's default (focused) input map, resolves the key found there
	 * in the action map, and fails with the stroke's text when nothing is bound.
	 */
	private static Action boundAction(JTextField field, KeyStroke stroke) {
		final Action action = field.getActionMap().get(field.getInputMap().get(stroke));
		assertNotNull("nothing bound to " + stroke, action);
		return action;
	}
}
