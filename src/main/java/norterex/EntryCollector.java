/*
 * Visits the project tree and collects the item held by each entry node reached, serving as
 * GroupIterable's iterator.
 */
package norterex;

class EntryCollector extends TreeVisitor {

  final GroupIterable iterable;

  EntryCollector(GroupIterable iterable, ProjectTreeNode root) {
    super(root);
    this.iterable = iterable;
  }

  protected void visitEntry(ProjectEntry entry) {
    collect(entry.getItem());
  }

}
