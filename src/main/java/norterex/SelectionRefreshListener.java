/*
 * Rebuilds the commit selection when the window's tab changes and then notifies the selection's
 * listeners.
 */
package norterex;

class SelectionRefreshListener implements FrameContentListener {
    final CommitSelection owner;

    SelectionRefreshListener(final CommitSelection owner) {
        this.owner = owner;
    }

    public void onChange(final FrameContentInfo tabState) {
        // Rebuilding first lets notified actions see rows from the newly shown tab.
        this.owner.rebuild();
        this.owner.notifyChanged();
    }
}
