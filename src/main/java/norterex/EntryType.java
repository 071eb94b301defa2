/*
 * Kinds of child entry; StatusScanner.addToParent uses the kind to pick which of the parent's
 * child lists receives a path.
 */
package norterex;

enum EntryType {
  file,
  directory,
  submodule
}
