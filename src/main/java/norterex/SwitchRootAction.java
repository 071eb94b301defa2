/*
 * Action that shows the RootMenuBuilder popup below a component. It stays disabled until
 * setComponent supplies that component, and each call refreshes the enabled state.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class SwitchRootAction extends Action3
{
    private final RootMenuBuilder chooser;
    private JComponent selectedComponent;

    public SwitchRootAction(@NotNull RootMenuBuilder chooser)
    {
        this.chooser = chooser;
        setName("Switch Root");
        setIcon(Icons.getSmallEditorMenuChooser());
        setDescription("Switch graph root.");
        // selectedComponent is still null here, so isEnabled returns false at this point.
        updateEnabled();
    }

    @Override
    public void execute()
    {
        chooser.showMenu(selectedComponent);
    }

    @Override
    protected boolean isEnabled()
    {
        return super.isEnabled() && selectedComponent != null;
    }

    public void setComponent(@NotNull JComponent selectedComponent)
    {
        this.selectedComponent = selectedComponent;
        updateEnabled();
    }
}
