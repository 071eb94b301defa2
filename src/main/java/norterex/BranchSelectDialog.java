/*
 * Dialog that shows the RefFilter's component and lets the user confirm one ref. Its OK button,
 * relabeled Select, starts disabled and is enabled whenever the filter has a selected ref, which
 * the dialog tracks by listening to the filter's selection.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class BranchSelectDialog
    extends AbstractButtonPanel
    implements ListSelectionListener
{
    private final RefFilter state;

    public BranchSelectDialog(String title, RefFilter refFilter, DialogOwner owner)
    {
        super(owner);
        if (refFilter == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (owner == null)
        {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        state = refFilter;
        setTitle(title);
        getOkAction().setLabel("Select");
        getOkAction().setEnabled(false);
    }

    public void valueChanged(ListSelectionEvent listSelectionEvent)
    {
        getOkAction().setEnabled(this.state.getSelectedRef() != null);
    }

    @Override
    protected JComponent buildContent2(Container container)
    {
        if (container == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The OK action is also placed in the filter's toolbar; 15 and 500 are passed to
        // createComponent unchanged.
        JComponent component = state.createComponent(state.isShowTagsAndBranches(), 15, 500, container);
        state.addToolbarAction(getOkAction());
        state.addSelectionListener(this);
        if (component == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return component;
    }

    @Override
    protected void onOpened()
    {
        super.onOpened();
        // super.onOpened runs first, and only then is the filter asked to load.
        state.loadIfEmpty();
    }

    @Override
    protected void close(int result)
    {
        // refresh runs before the base close, for both OK and cancel results.
        state.refresh();
        super.close(result);
    }
}
