/*
 * Checkable action bound to one color scheme of a list: performing it selects that scheme, and it
 * is checked whenever the list's selection is that scheme. The constructor syncs the checked state
 * once and then registers itself as the list's filter callback, so accept keeps the state current.
 */
package norterex;

final class SelectionStateListener extends Action3 implements ValueCallback {
    private final ListTable model;
    private final ColorScheme2 item;

    public SelectionStateListener(ListTable model, ColorScheme2 item) {
        if (model == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (item == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

        this.model = model;
        this.item = item;
        setEnabled(true);
        setCheckable(true);
        onSelectionChanged(model.getSelection());
        model.setFilter(this);
    }

    public void onSelectionChanged(ColorScheme2 item) {
        // Identity comparison, so only the very same instance counts as selected.
        setSelected(item == this.item);
    }

    public void perform() {
        model.setSelection(item);
    }

    public void accept(Object obj) {
        onSelectionChanged((ColorScheme2) obj);
    }
}
