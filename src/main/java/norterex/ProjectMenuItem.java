/*
 * Turns one project into a menu command. An open project gets an arrow-prefixed title and a switch
 * tooltip, and the current project is also marked selected and current. A project that is not open
 * shows its name and label. Performing the command delegates to the opener; it is disabled when
 * there is no opener or when the project is already current.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ProjectMenuItem extends Action3 {
    private final TreeItem project;
    private final ProjectOpener opener;

    ProjectMenuItem(@NotNull TreeItem aProject, @Nullable ProjectOpener aOpener) {
        project = aProject;
        opener = aOpener;
        if (aOpener != null && aOpener.isOpen(aProject)) {
            setTitle("-> " + aProject.getName2());
            setTooltip("Switch to the open project '" + aProject.getName2() + "'.");
            if (aOpener.isCurrent(aProject)) {
                setSelected(true);
                setCurrent(true);
            }
        }
        else {
            setTitle(aProject.getName2());
            setTooltip("Open the project '" + aProject.getName2() + "' (" + aProject.getLabel() + ").");
        }
        updateState();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean canPerform() {
        return super.canPerform() && opener != null && !opener.isCurrent(project);
    }

    /** {@inheritDoc} */
    @Override
    public void perform() {
        if (opener != null) {
            opener.open(project);
        }
    }
}
