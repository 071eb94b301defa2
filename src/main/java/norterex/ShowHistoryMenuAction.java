/*
 * Opens the editor's externally supplied popup menu below the styled outer field. It is enabled
 * only while such a menu is set, and setPopupMenu rechecks this when the menu changes.
 */
package norterex;

class ShowHistoryMenuAction extends Action3 {
	final FindObjectEditor editor;

	ShowHistoryMenuAction(final FindObjectEditor editor) {
		this.editor = editor;
	}

	@Override
	protected boolean isEnabledByState() {
		return super.isEnabledByState() && editor.popupMenu != null;
	}

	@Override
	public void perform() {
		PopupMenus.showBelow(editor.styledField, editor.popupMenu);
	}
}
