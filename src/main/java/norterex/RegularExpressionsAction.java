/*
 * Toggle for regular-expression mode. The flag is stored in the editor's history when one exists;
 * otherwise it falls back to a local field. An editor listener re-syncs the displayed selection.
 */
package norterex;

/**
 * Toggles the regular expressions mode.
 */
final class RegularExpressionsAction extends Action3 {
	private final FindEditor editor;
	private boolean regularExpressionsSelected;

	public RegularExpressionsAction(final FindEditor editor) {
		this.editor = editor;

		setName("Regular Expressions");
		setToolTip("Interpret the search pattern as regular expression.");

		// This initial true is replaced right away by updateSelection below with the stored value.
		setSelected(true);
		editor.addListener(new RegularExpressionsStateListener(this));
		updateSelection();
	}

	@Override
	public void perform() {
		FindObjectHistory history = editor.getHistory();
		// Flips the stored value, e.g. a history flag of false gives true, and keeps the local
		// field in step.
		regularExpressionsSelected = history != null ?
				!history.isRegularExpressions() :
				!regularExpressionsSelected;
		if (history != null) {
			history.setRegularExpressions(regularExpressionsSelected);
		}
		// The editor is refreshed before it is notified, so change listeners see the new mode.
		editor.updateState();
		editor.notifyChanged();
	}

	public boolean isSelected() {
		FindObjectHistory history = editor.getHistory();
		return history != null ? history.isRegularExpressions() : regularExpressionsSelected;
	}

	final void updateSelection() {
		FindObjectHistory history = editor.getHistory();
		setSelectedState(history != null ? history.isRegularExpressions() : regularExpressionsSelected);
	}
}
