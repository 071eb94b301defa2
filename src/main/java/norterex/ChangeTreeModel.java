/*
 * Builds the Swing tree of a project's directories: a root object labeled with the project, one
 * Folder per root path, and below each Folder the directories its refreshes report. Each Folder
 * gets this model as its listener. Loaded change batches are applied on the event thread through
 * apply and findNode, which reuse existing nodes by path so their subtrees survive. One structure
 * or node change event then goes out for that folder. Every TreeModel query goes through
 * getShownChildren, which reads the optional NodeChildren filter at each call and narrows a node's
 * children to the directories it accepts.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

/**
 * The directory tree of a project: one root node (Folder) per working tree of the project, with
 * the directories its refreshes find below it.
 */
public final class ChangeTreeModel implements TreeModel, RepositoryListener
{
  @NotNull private final Project project;
  /** The view showing the tree (the project window's directory view). */
  @NotNull private final Object view;
  /**
   * Unmodifiable and in the order of the project's root paths; getRootNodes hands out this same
   * list, and the tree shows it unfiltered under root.
   */
  @NotNull private final List folders;
  @NotNull private final RepositoryFactory2 repositories;
  @NotNull private final GitConfigLoader configLoader;
  @NotNull private final GitInstallation installation;
  /**
   * A plain object standing for the tree root above all folders; it is compared by identity in
   * getShownChildren and isLeaf, and its text is the project label.
   */
  private final Object root = new Object()
  {
    @Override
    public String toString()
    {
      return ChangeTreeModel.this.project.getLabel();
    }
  };
  private final EventListenerList listeners = new EventListenerList();
  /** Chooses the child directories the tree shows (the view flags' filter); null shows all. */
  private NodeChildren directories;


  public ChangeTreeModel(@NotNull Project project, @NotNull Object view, @NotNull RepositoryFactory2 repositories,
    @NotNull GitConfigLoader configLoader, @NotNull GitInstallation installation)
  {
    this.project = project;
    this.view = view;
    this.repositories = repositories;
    this.configLoader = configLoader;
    this.installation = installation;
    // Each folder has this model as a listener before it goes into the list, so the changes any
    // folder loads reach onChangesLoaded.
    List list = new ArrayList();
    for (Iterator it = project.getSettings().getRootPaths().getFiles().iterator(); it.hasNext(); ) {
      Folder folder = Folder.create((File) it.next(), repositories, installation, configLoader);
      folder.addListener(this);
      list.add(folder);
    }
    this.folders = Collections.unmodifiableList(list);
  }


  /** A new model of the same project, with one root node per working tree the project has now. */
  @NotNull
  public ChangeTreeModel reload()
  {
    // The new model creates fresh Folder nodes and registers itself on them; tree listeners added
    // to this model and its directories filter are not carried over.
    return new ChangeTreeModel(project, view, repositories, configLoader, installation);
  }


  @NotNull
  public Project getProject()
  {
    return project;
  }


  @NotNull
  public Object getView()
  {
    return view;
  }


  /** The Folder root nodes, one per working tree. */
  @NotNull
  public List getRootNodes()
  {
    return folders;
  }


  /** Queues a full refresh of every working tree. */
  public void refreshAll(@NotNull RefreshThread refreshThread)
  {
    for (Iterator it = folders.iterator(); it.hasNext(); ) {
      refreshThread.enqueueAll((Folder) it.next());
    }
  }


  /** Tells listener of the changes of every working tree. */
  public void addRepositoryListener(@NotNull RepositoryListener listener)
  {
    // Only the folders of this model get the listener; folders a reload creates later do not.
    for (Iterator it = folders.iterator(); it.hasNext(); ) {
      ((Folder) it.next()).addListener(listener);
    }
  }


  public void onChangesLoaded(final ChangesLoadedEvent event)
  {
    // Nodes are changed and events fired together on the event thread, where Swing tree listeners
    // expect them.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        Folder folder = (Folder) event.getFolder();
        boolean structureChanged = false;
        for (Iterator it = event.getChanges().iterator(); it.hasNext(); ) {
          // The |= keeps applying every mapping even after one has already reported a structural
          // change.
          structureChanged |= apply(folder, (ChangeMapping) it.next());
        }
        // Only added or removed directories rebuild the folder's subtree, which drops the
        // selection and expansion below it; other changes keep them.
        if (structureChanged) fireStructureChanged(new TreePath(new Object[] {root, folder}));
        else fireChanged(new TreePath(new Object[] {root, folder}));
      }
    });
  }


  public void onRepositoryChanged(FileTaskBase task)
  {
    // The repository entries of the root may have changed (branch, state).
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        // An event on the root path alone repaints the views without rebuilding any folder
        // subtree.
        fireChanged(new TreePath(root));
      }
    });
  }


  /**
   * Puts a changed directory with its child directories into the tree of the folder; true when
   * directories were added or removed.
   */
  private static boolean apply(Folder folder, ChangeMapping mapping)
  {
    Change change = mapping.getChange();
    FilePath path = change.getPath();
    // Null children mark a removed directory: it is cut from a copy of its parent's list, because
    // node child lists are unmodifiable. The folder root has no parent, so it is never removed
    // this way.
    if (mapping.getChildren() == null) {
      ChangeTreeNode node = findNode(folder, path, false);
      if (node != null && node.getParent() != null) {
        List siblings = new ArrayList(node.getParent().getChildren());
        siblings.remove(node);
        node.getParent().setChildren(siblings);
        return true;
      }
      return false;
    }
    // Checked before the creating search below, which would otherwise already have built the node
    // and any missing ancestors.
    boolean added = findNode(folder, path, false) == null;
    ChangeTreeNode node = findNode(folder, path, true);
    // Captured before setChildren replaces the list, for the comparison at the end.
    List oldChildren = node.getChildren();
    node.setChange(change);
    node.setParents(mapping.getParents());
    List children = new ArrayList();
    for (Iterator it = mapping.getChildren().iterator(); it.hasNext(); ) {
      Change child = (Change) it.next();
      ChangeTreeNode childNode = null;
      // Existing child nodes with the same path are reused so that their own subtrees stay; with
      // several matches the last one wins.
      for (Iterator c = node.getChildren().iterator(); c.hasNext(); ) {
        ChangeTreeNode existing = (ChangeTreeNode) c.next();
        if (child.getPath().equals(existing.getPath())) childNode = existing;
      }
      // A new child is not added to node here; setChildren below installs the whole list at once.
      if (childNode == null) childNode = new ChangeTreeNode.Child(node, child.getPath());
      childNode.setChange(child);
      children.add(childNode);
    }
    // Sorted by name ignoring case, so children named b, A and c show as A, b, c.
    Collections.sort(children, new java.util.Comparator()
    {
      public int compare(Object o1, Object o2)
      {
        return ((ChangeTreeNode) o1).getName().compareToIgnoreCase(((ChangeTreeNode) o2).getName());
      }
    });
    node.setChildren(children);
    // ChangeTreeNode.Child does not override equals, so the lists compare by node identity. Any
    // new, dropped or reordered child counts as a structure change, while new Change values alone
    // do not.
    return added || !oldChildren.equals(children);
  }


  /**
   * Descends from node towards path through the child whose path contains it; the root path and
   * node's own path both return node itself. With create, missing directories are made one level
   * at a time. For example, from base a towards a/b/c the first segment b creates a/b, and the
   * recursion then creates a/b/c.
   */
  private static ChangeTreeNode findNode(ChangeTreeNode node, FilePath path, boolean create)
  {
    if (path.equals(node.getPath()) || path.isRoot()) return node;
    for (Iterator it = node.getChildren().iterator(); it.hasNext(); ) {
      ChangeTreeNode child = (ChangeTreeNode) it.next();
      FilePath childPath = child.getPath();
      if (childPath != null && path.isUnder(childPath)) return findNode(child, path, create);
    }
    if (!create) return null;
    // The next directory down towards path.
    FilePath base = node.getPath() != null ? node.getPath() : FilePath.ROOT;
    // path must lie under base here; a null relative path fails the assertion.
    FilePath relative = (FilePath) Assertions.notNull(path.relativeTo(base));
    String first = relative.getPath().split("/")[0];
    return findNode(ChangeTreeNode.createChild(node, FilePath.resolve(base, first)), path, true);
  }


  public void setDirectories(@NotNull NodeChildren directories)
  {
    this.directories = directories;
  }


  /** The children of a node the tree shows: those whose directory the filter accepts. */
  private List getShownChildren(Object parent)
  {
    // The folders under the root are never filtered.
    if (parent == root) return folders;
    List children = ((ChangeTreeNode) parent).getChildren();
    ChangeTreeNode folder = (ChangeTreeNode) parent;
    while (folder.getParent() != null) folder = folder.getParent();
    DirectoryNode directory = folder instanceof Folder ? ((Folder) folder).findNode(
      ((ChangeTreeNode) parent).getPath() != null ? ((ChangeTreeNode) parent).getPath() : FilePath.ROOT) : null;
    // Without a filter or a matching directory node, every child is shown.
    if (directories == null || directory == null) return children;
    Set accepted = new HashSet();
    for (Iterator it = directories.getChildren(directory).iterator(); it.hasNext(); ) {
      accepted.add(((DirectoryNode) it.next()).getPath());
    }
    List shown = new ArrayList();
    for (Iterator it = children.iterator(); it.hasNext(); ) {
      ChangeTreeNode child = (ChangeTreeNode) it.next();
      // Kept in the node's sorted order; children whose path the filter does not return are
      // hidden.
      if (accepted.contains(child.getPath())) shown.add(child);
    }
    return shown;
  }


  public Object getRoot()
  {
    return root;
  }


  public Object getChild(Object parent, int index)
  {
    return getShownChildren(parent).get(index);
  }


  public int getChildCount(Object parent)
  {
    return getShownChildren(parent).size();
  }


  public boolean isLeaf(Object node)
  {
    // The root is never a leaf, even with no folders, so it stays expandable.
    return node != root && getShownChildren(node).isEmpty();
  }


  /**
   * Edits from the view are ignored; nodes change only through apply.
   */
  public void valueForPathChanged(TreePath path, Object newValue)
  {
  }


  public int getIndexOfChild(Object parent, Object child)
  {
    // A child hidden by the filter gives -1.
    return getShownChildren(parent).indexOf(child);
  }


  public void addTreeModelListener(TreeModelListener listener)
  {
    listeners.add(TreeModelListener.class, listener);
  }


  public void removeTreeModelListener(TreeModelListener listener)
  {
    listeners.remove(TreeModelListener.class, listener);
  }


  private void fireStructureChanged(TreePath path)
  {
    TreeModelEvent event = new TreeModelEvent(this, path);
    TreeModelListener[] all = (TreeModelListener[]) listeners.getListeners(TreeModelListener.class);
    // The listeners are called from the last one added to the first.
    for (int i = all.length - 1; i >= 0; i--) all[i].treeStructureChanged(event);
  }


  private void fireChanged(TreePath path)
  {
    TreeModelEvent event = new TreeModelEvent(this, path);
    TreeModelListener[] all = (TreeModelListener[]) listeners.getListeners(TreeModelListener.class);
    for (int i = all.length - 1; i >= 0; i--) all[i].treeNodesChanged(event);
  }
}
