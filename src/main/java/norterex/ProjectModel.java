package norterex;

/**
 * The projects shown in a project tree: their groups and the selected project.
 */
public interface ProjectModel {

    ProjectGroup getRootGroup();

    TreeItem getSelectedItem();

    void selectItem(TreeItem item);

    /** Tells the model's listeners that the groups changed. */
    void notifyChanged();
}
