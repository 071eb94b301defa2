/*
 * Adapts the generic visitor base to project tree nodes: children come only from groups and
 * default insertions, and each node is dispatched to a typed hook by its kind. Subclasses override
 * just the hooks they need; the others do nothing.
 */
package norterex;

import java.util.Collection;
import java.util.Collections;

abstract class TreeVisitor extends TreeVisitorBase {

  protected TreeVisitor(ProjectTreeNode root) {
    super(root);
  }

  /**
   * Entries and any other kind have no children, reported as an empty set.
   */
  protected final Collection childrenOf(ProjectTreeNode node) {
    ProjectGroup group = node.asGroup();
    if (group != null) {
      return group.getChildren();
    }

    ProjectDefaultInsertion insert = node.asDefaultInsertion();
    if (insert != null) {
      return insert.getChildren();
    }

    return Collections.emptySet();
  }

  /**
   * Casts are tried as entry, then group, then default insertion; the first non-null one wins, and
   * a node matching none is ignored.
   */
  protected final void visitNode(ProjectTreeNode node) {
    ProjectEntry entry = node.asEntry();
    if (entry != null) {
      visitEntry(entry);
      return;
    }

    ProjectGroup group = node.asGroup();
    if (group != null) {
      visitGroup(group);
      return;
    }

    ProjectDefaultInsertion insert = node.asDefaultInsertion();
    if (insert != null) {
      visitDefaultInsertion(insert);
    }
  }

  protected void visitEntry(ProjectEntry entry) {
  }

  protected void visitGroup(ProjectGroup group) {
  }

  protected void visitDefaultInsertion(ProjectDefaultInsertion insert) {
  }

  // untyped entry points of the base visitor delegate to the typed ones
  @Override
  protected void visit(Object node) {
    visitNode((ProjectTreeNode) node);
  }

  @Override
  protected Collection childrenOf(Object node) {
    return childrenOf((ProjectTreeNode) node);
  }

}
