/*
 * Provides a command that, when performed, builds a fresh popup of all projects below its owner
 * component. buildMenu walks the model's root group recursively. Groups become submenus, while
 * entries, including those of the default insertion area, become ProjectMenuItem commands. The
 * command stays disabled until setOwner supplies the component to anchor the popup.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * The menu to open or switch to other projects.
 */
public final class ProjectSwitchMenu extends Action3 {

    private final ProjectModel model;
    private final ProjectOpener opener;
    private JComponent owner;

    public ProjectSwitchMenu(@NotNull ProjectModel aModel, @Nullable ProjectOpener aOpener) {
        model = aModel;
        opener = aOpener;
        setIcon(Icons.getSmallEditorMenuChooser());
        setTooltip("Switch between projects.");
        updateState();
    }

    /** {@inheritDoc} */
    @Override
    public void perform() {
        // The menu is rebuilt on every call, so it reflects the current model and the opener's
        // current open state.
        PopupMenus.showBelow(owner, buildMenu());
    }

    /** {@inheritDoc} */
    @Override
    protected boolean canPerform() {
        return super.canPerform() && owner != null;
    }

    public void setOwner(@NotNull JComponent aOwner) {
        owner = aOwner;
        updateState();
    }

    private JPopupMenu buildMenu() {
        PopupMenuBuilder menu = new PopupMenuBuilder("", false);
        ProjectGroup rootGroup = model.getRootGroup();
        addGroup(rootGroup, menu);
        // When nothing was added, a single disabled hint is shown instead of an empty popup.
        if (menu.isEmpty()) {
            menu.addDisabled("No project configured yet");
        }
        return menu.getHolder().getPopupMenu();
    }

    private void addGroup(ProjectGroup aGroup, PopupMenuBuilder aMenu) {
        for (ProjectTreeNode node : aGroup.getChildren()) {
            ProjectGroup subGroup = node.asGroup();
            if (subGroup != null) {
                PopupMenuBuilder subMenu = new PopupMenuBuilder(subGroup.getName(), false);
                addGroup(subGroup, subMenu);
                // A group with no projects anywhere beneath it is left out rather than shown as an
                // empty submenu.
                if (!subMenu.isEmpty()) {
                    aMenu.addSubMenu(subMenu.getHolder());
                }
                continue;
            }

            ProjectEntry entry = node.asEntry();
            if (entry != null) {
                addProject(entry.getItem(), aMenu);
                continue;
            }

            ProjectDefaultInsertion insertionPoint = node.asDefaultInsertion();
            if (insertionPoint != null) {
                // Entries of the insertion area are flattened into the current menu level without
                // a submenu of their own.
                for (ProjectEntry item : insertionPoint.getEntries()) {
                    addProject(item.getItem(), aMenu);
                }
            }
        }
    }

    private void addProject(TreeItem aProject, PopupMenuBuilder aMenu) {
        aMenu.add(new ProjectMenuItem(aProject, opener));
    }
}
