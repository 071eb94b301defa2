/*
 * Wraps the view's clipboard paste as an action, so it can be bound to the tree's paste key.
 */
package norterex;

class PasteAction2 extends Action3 {

    final FileTreeView owner;

    PasteAction2(FileTreeView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void perform() {
        this.owner.pasteFromClipboard();
    }
}
