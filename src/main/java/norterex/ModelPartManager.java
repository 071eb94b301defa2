/*
 * Keeps a tree of DirectoryNode models under a ScanRoot up to date as scanned files and
 * directories are reported, and signals a ChangeCollector for each node that changes. reportFile
 * and reportDirectory make a node's path relative to the root node's path. They then look it up
 * with findModel, which turns it back into an absolute path and walks down level by level from the
 * root model that defaultSource supplies. Missing ancestor directories are built on demand by
 * getOrCreateModel. getPart returns a directory model's own scan state, or a fresh one on the
 * default source.
 */
package norterex;

import java.util.Iterator;

class ModelPartManager {

    private static final Logger2 LOG = LoggerFactory.createLogger("sc.vcs.model.root");

    private final ScanRoot rootHolder;
    private final ScanFilter registry;
    private final ChangeCollector observer;
    private final FileTaskBase defaultSource;

    public ModelPartManager(ScanRoot rootHolder, ScanFilter registry, ChangeCollector observer, FileTaskBase defaultSource) {
        if(rootHolder == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if(registry == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if(observer == null)
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        if(defaultSource == null)
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        this.defaultSource = defaultSource;
        this.rootHolder = rootHolder;
        // Every lookup resolves against the root node's path, so a root node must be present from
        // construction on.
        Assertions.assertNotNull(rootHolder.getRootNode());
        this.registry = registry;
        this.observer = observer;
    }

    public ScanRoot getRootHolder() {
        return rootHolder;
    }

    public DirectoryNode getRootModel() {
        return rootHolder.getRootNode();
    }

    public FilePath getRootPath() {
        return rootHolder.getRootNode().getPath();
    }

    /**
     * allowNull is passed on as findModel's isRelative flag, so true means path is taken as
     * relative to the root; the result is null when no model matches.
     */
    public ChangeRemovedEvent getItem(FilePath path, boolean allowNull) {
        DirectoryNode model = findModel(path, allowNull);
        return model != null? model.getItem() : null;
    }

    /**
     * Places a reported file under its parent directory model, replacing a child of the same name.
     * When the old child is the same object, or the registry judges the two files equal, nothing
     * changes and no signal fires.
     */
    public void reportFile(ChangeRemovedEvent node) {
        if(LOG.isDebugEnabled())
            LOG.debug((new StringBuilder()).append("    F '").append(node).append("' reported.").toString());
        FilePath nodePath = node.getPath();
        // findModel below is called as relative, so the path is cut down to the root; e.g. root /r
        // and node /r/a/b.txt give a/b.txt, whose parent a names the directory model.
        FilePath relativePath = nodePath.relativeTo(rootHolder.getRootNode().getPath());
        Assertions.assertNotNull(relativePath);
        // Unlike reportDirectory, this does not create missing directories; the parent model must
        // already exist.
        DirectoryNode dirModel = findModel(relativePath.getParent(), true);
        Assertions.assertNotNull(dirModel);
        ChangeRemovedEvent oldEntry = dirModel.findChild(nodePath.getName());
        if(oldEntry != null && (oldEntry == node || registry.equalFiles(oldEntry, node)))
            return;
        if(oldEntry != null)
            Assertions.assertTrue(dirModel.replaceChild(oldEntry, node));
        else
            dirModel.addChild(node);
        // Only the parent directory is signalled, with the flag set to true, where directory
        // reports pass false.
        observer.nodeChanged(dirModel, true);
    }

    public void reportDirectory(ChangeRemovedEvent node, boolean isRoot, ScanState part) {
        // A root report must carry an explicit scan state.
        Assertions.assertTrue(!isRoot || part != null);
        FilePath nodePath = node.getPath();
        FilePath relativePath = nodePath.relativeTo(rootHolder.getRootNode().getPath());
        Assertions.assertNotNull(relativePath);
        DirectoryNode model = findModel(relativePath, true);
        if(model == null)
            Assertions.assertNotNull(findModel(relativePath.getParent(), true));
        DirectoryNode parent = null;
        // For a non-root path the parent chain is built on demand; for the root path the existing
        // model's parent is kept, and parent stays null when there is no model.
        if(!relativePath.isRoot())
            parent = getOrCreateModel(relativePath.getParent(), observer);
        else
        if(model != null)
            parent = model.getParent();
        DirectoryNode root = rootHolder.getRootNode();
        // An explicit part wins; otherwise the new node takes the root node's scan state.
        ScanState modelPart = part != null? part : root.getModelPart();
        if(LOG.isDebugEnabled())
            LOG.debug((new StringBuilder()).append("    D '").append(node).append("' reported (isRoot=").append(isRoot).append(";forcedModelPart=").append(part).append(";actualModelPart=").append(modelPart).append(")").toString());
        // The same object, or a directory the registry judges equal, means nothing changed, so no
        // node is rebuilt and no signal fires.
        if(model != null && (model.getDirectoryItem() == node || registry.equalDirectories(model.getDirectoryItem(), node)))
            return;
        if(LOG.isDebugEnabled())
            LOG.debug((new StringBuilder()).append("     Creating directory ").append(node.getPath()).append(" (part=").append(modelPart).append(")").toString());
        // A changed directory always gets a fresh node rather than being updated in place; an
        // existing model is swapped out through rootHolder, while a new one is attached to its
        // parent, which is then signalled.
        DirectoryNode newNode = DirectoryNode.create(parent, modelPart, isRoot, node);
        if(model != null)
            rootHolder.replaceNode(model, newNode);
        else
        if(parent != null) {
            parent.addChildNode(newNode);
            observer.nodeChanged(parent, false);
        }
        // Runs on every path that did not return early, including the case where there is neither
        // an old model nor a parent to attach to.
        observer.nodeChanged(newNode, false);
    }

    /**
     * Returns the model's own scan state only when that state was made for exactly this path. A
     * model that took its parent's state, or no model at all, yields a new ScanState for path on
     * the default source; e.g. a model at /r/a holding the state of /r gives a new state for /r/a.
     */
    public ScanState getPart(FilePath path) {
        DirectoryNode model = findModel(path.relativeTo(rootHolder.getRootNode().getPath()), true);
        if(model == null)
            return new ScanState(path, defaultSource);
        ScanState part = model.getModelPart();
        if(!part.getPath().equals(path))
            return new ScanState(path, defaultSource);
        return part;
    }

    /**
     * Recurses up to the root, then descends by matching each level's child nodes on the full
     * path; a missing level anywhere yields null. Each call rescans from the root, so cost grows
     * with depth times the number of siblings.
     */
    public DirectoryNode findModel(FilePath path, boolean isRelative) {
        if(isRelative)
            path = FilePath.resolve(rootHolder.getRootNode().getPath(), path);
        // The root model comes from defaultSource, not from rootHolder.
        if(path.isRoot())
            return defaultSource.getRootModel();
        // path is absolute by this point, so the recursive call passes false.
        DirectoryNode parentNode = findModel(path.getParent(), false);
        if(parentNode == null)
            return null;
        DirectoryNode childNode;
        for(Iterator i = parentNode.getChildNodes().iterator(); i.hasNext(); )
            if((childNode = (DirectoryNode)i.next()).getPath().equals(path))
                return childNode;

        return null;
    }

    /**
     * path is relative to the root, as findModel is called with true. Missing ancestors are
     * created top-down, each marked non-root and taking its parent's scan state, and every parent
     * that gains a child is signalled through the observer passed in; e.g. with only the root
     * present, a/b creates a under the root, then b under a.
     */
    public DirectoryNode getOrCreateModel(FilePath path, ChangeCollector observer) {
        DirectoryNode model = findModel(path, true);
        if(model != null)
            return model;
        FilePath parentPath = path.getParent();
        // Recursion stops at a model that exists; a path without a parent must therefore already
        // have one.
        Assertions.assertNotNull(parentPath);
        DirectoryNode parent = getOrCreateModel(parentPath, observer);
        DirectoryNode newModel = DirectoryNode.createForPath(parent, parent.getModelPart(), false, path);
        parent.addChildNode(newModel);
        observer.nodeChanged(parent, false);
        return newModel;
    }

}
