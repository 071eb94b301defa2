/*
 * A settings-backed project tree node whose as-methods return the node as a group, entry or
 * default insertion, or null.
 */
package norterex;

public interface ProjectTreeNode extends Settings3 {

  ProjectGroup asGroup();

  ProjectEntry asEntry();

  ProjectDefaultInsertion asDefaultInsertion();

}
