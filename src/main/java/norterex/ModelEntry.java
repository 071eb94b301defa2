/*
 * Pairs a DirectoryNode with a flag saying whether it is a root.
 */
package norterex;

class ModelEntry {
    final DirectoryNode model;
    final boolean isRoot;

    ModelEntry(DirectoryNode model, boolean isRoot) {
        this.model = model;
        this.isRoot = isRoot;
    }
}
