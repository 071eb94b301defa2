/*
 * Supplies the text that tree search matches for each row: the key of a project entry's item.
 * Placeholders, groups and other nodes yield null.
 */
package norterex;

class ProjectNameConverter extends TreeRowMatcher<ItemTreeNode> {
    final ProjectTree owner;

    ProjectNameConverter(ProjectTree owner, TreeView tree) {
        super(tree);
        this.owner = owner;
    }

    @Override
    protected String textOf(ItemTreeNode node) {
        ProjectTreeNode value = node.getValue();
        if (value == null) {
            return null;
        }
        ProjectEntry entry = value.asEntry();
        if (entry == null) {
            return null;
        }
        return entry.getItem().getKey();
    }
}
