/*
 * Chooses the icon and the styled text for each project tree row. getIcon returns the project icon
 * for entries, and the folder icon for groups and the default insertion area. render writes an
 * entry's name with its label in parentheses, a group's name, or fixed text for the insertion area
 * and for placeholder rows without a value. Subclasses supply isOpen, which decides whether the
 * badge is shown.
 */
package norterex;

import org.jetbrains.annotations.Nullable;
import javax.swing.Icon;

/**
 * Renders either a project or a project group, with appropriate icons.
 */
public abstract class ProjectTreeRenderer extends NodeRendererBase {
    private final IconLayout folderIcon;
    private final IconLayout projectIcon;
    private final IconHolder badge;

    protected abstract boolean isOpen(TreeItem aProject);

    protected ProjectTreeRenderer() {
        Icon folder = ProjectIcons.getFolderIcon();
        Icon project = ProjectIcons.getProjectIcon();
        Icon badgeIcon = ProjectIcons.getBadgeIcon();
        // Each IconLayout is sized to the width and height of its base icon.
        folderIcon = new IconLayout(folder.getIconWidth(), folder.getIconHeight());
        folderIcon.getHolder().setIcon(folder);
        projectIcon = new IconLayout(project.getIconWidth(), project.getIconHeight());
        projectIcon.getHolder().setIcon(project);
        badge = projectIcon.getHolder();
        badge.setIcon(badgeIcon);
        badge.setOffset(4, 5);
    }


    /** {@inheritDoc} */
    @Override
    protected Icon getDefaultIcon() {
        // The default icon always shows the badge.
        badge.setVisible(true);
        return projectIcon;
    }

    /** {@inheritDoc} */
    @Override
    protected Icon getIcon(@Nullable Object aUserObject, boolean aSelected, boolean aExpanded) {
        // Objects other than ItemTreeNode, and nodes without a value, get no icon.
        if (!(aUserObject instanceof ItemTreeNode)) {
            return null;
        }
        ItemTreeNode node = (ItemTreeNode) aUserObject;
        ProjectTreeNode value = node.getValue();
        if (value == null) {
            return null;
        }
        ProjectEntry entry = value.asEntry();
        if (entry != null) {
            // One shared projectIcon serves every entry, so badge visibility is set just before
            // returning it for each row.
            badge.setVisible(isOpen(entry.getItem()));
            return projectIcon;
        }
        if (value.asGroup() != null || value.asDefaultInsertion() != null) {
            return folderIcon;
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    protected void render(@Nullable Object aUserObject, TableCellWriter aWriter) {
        if (!(aUserObject instanceof ItemTreeNode)) {
            return;
        }
        ItemTreeNode node = (ItemTreeNode) aUserObject;
        ProjectTreeNode value = node.getValue();
        if (value == null) {
            aWriter.setStyle(getTextStyle());
            aWriter.append("< placeholder >");
            return;
        }

        ProjectEntry entry = value.asEntry();
        if (entry != null) {
            // The name uses the writer's current style, then getTextStyle applies to the label.
            // For example, name Demo with label x renders as "Demo (x)".
            aWriter.append(entry.getName());
            aWriter.append(" ");
            aWriter.setStyle(getTextStyle());
            aWriter.append("(");
            aWriter.append(entry.getItem().getLabel());
            aWriter.append(")");
            return;
        }

        ProjectGroup group = value.asGroup();
        if (group != null) {
            aWriter.append(group.getName());
            return;
        }

        ProjectDefaultInsertion insert = value.asDefaultInsertion();
        if (insert != null) {
            aWriter.setStyle(getTextStyle());
            // The insertion area shows fixed explanatory text instead of a name.
            aWriter.append("Sorted project area, new projects are inserted here");
        }
    }
}
