/*
 * Handles every item change of a RadioEditor's button. When the button is selected inside a
 * window, it logs the label and a description of that window. Both selection and deselection fire
 * the editor's change event, so a switch between two buttons notifies both editors.
 */
package norterex;

import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

class RadioSelectListener implements ItemListener {

	final String label;

	final RadioEditor editor;

	RadioSelectListener(RadioEditor editor, String label) {
		this.editor = editor;
		this.label = label;
	}

	public void itemStateChanged(ItemEvent e) {
		if (editor.button.isSelected()) {
			Window parent = SwingUtilities.getWindowAncestor(editor.button);
			if (parent != null) {
				LoggerFactory.getLogger("q.radioButton").info("radio button '" + label + "' selected in " + ComponentDebug.describe(parent));
			}
		}

		editor.fireChanged();
	}

}
