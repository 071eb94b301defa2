/*
 * Builds a new context menu for the find field on each request: undo, then cut, copy and paste,
 * then select all, with separators between the groups. Every item acts on the inner textField, not
 * on the styled outer field.
 */
package norterex;

import javax.swing.JPopupMenu;

class EditorContextMenuProvider implements PopupMenuProvider3 {
	final FindObjectEditor editor;

	EditorContextMenuProvider(final FindObjectEditor editor) {
		this.editor = editor;
	}

	@Override
	public JPopupMenu getPopupMenu2() {
		PopupMenuBuilder builder = new PopupMenuBuilder("context", false);
		builder.addItem(EditAction.createUndo(editor.textField));
		builder.addSeparator();
		builder.addItem(EditAction.createCut(editor.textField));
		builder.addItem(EditAction.createCopy(editor.textField));
		builder.addItem(EditAction.createPaste(editor.textField));
		builder.addSeparator();
		builder.addItem(EditAction.createSelectAll(editor.textField));
		return builder.build().getPopupMenu();
	}
}
