/*
 * Visits project tree nodes and collects each default-insertion node it reaches;
 * ProjectGroup.findDefaultInsertion reads only the first one.
 */
package norterex;

class DefaultInsertionFinder extends TreeVisitor {

  final ProjectGroup group;

  DefaultInsertionFinder(ProjectGroup group, ProjectTreeNode root) {
    super(root);
    this.group = group;
  }

  protected void visitDefaultInsertion(ProjectDefaultInsertion insert) {
    collect(insert);
  }

}
