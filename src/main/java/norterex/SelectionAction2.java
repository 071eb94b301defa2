package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action on a selection (such as the project tree's SelectionManager): enabled while
 * canExecute accepts the selection, and running execute on it.
 */
abstract class SelectionAction2<T> extends Command {
    @NotNull
    protected final T selection;
    private int category = DataTable.DEFAULT;

    protected SelectionAction2(@NotNull T selection) {
        super(selection);
        this.selection = selection;
    }

    protected abstract boolean canExecute(@NotNull T selection);

    protected abstract void execute(@NotNull T selection);

    @Override
    protected boolean isApplicable(Object data) {
        return canExecute((T) data);
    }

    @Override
    protected void onEvent(Object data) {
        execute((T) data);
    }

    /** The kind of button the action gets (DataTable.DEFAULT or DataTable.DELETE). */
    public final int getCategory() {
        return category;
    }

    public final void setCategory(int category) {
        this.category = category;
    }
}
