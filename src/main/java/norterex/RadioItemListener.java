/*
 * Reports to the radio group editor when its button becomes selected and ignores deselection, so
 * each switch yields one onButtonSelected call, for the newly selected button.
 */
package norterex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

class RadioItemListener implements ItemListener {

	final JRadioButton button;

	final RadioGroupEditor editor;

	RadioItemListener(RadioGroupEditor editor, JRadioButton button) {
		this.editor = editor;
		this.button = button;
	}

	public void itemStateChanged(ItemEvent e) {
		if (button.isSelected()) {
			editor.onButtonSelected(button);
		}
	}

}
