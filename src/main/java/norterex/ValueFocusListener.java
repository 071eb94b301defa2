package norterex;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Rewrites the number of a bounded integer field in its canonical form when the field loses the
 * focus.
 */
final class ValueFocusListener extends FocusAdapter {

	private final BoundedIntegerEditor editor;

	ValueFocusListener(BoundedIntegerEditor editor) {
		this.editor = editor;
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (!e.isTemporary()) {
			editor.normalize();
		}
	}
}
