/*
 * Collects loaded change mappings per folder and applies them in batches to the root nodes of a
 * change tree model, then hands the model back to the view context. onChangesLoaded stores
 * mappings under a lock and calls request(), after which the execute() override runs a partial
 * reload; change and file events post a full reload through EdtRunner instead. reloadChanges
 * drains the pending map, finds or creates a tree node for each path, and replaces that node's
 * change, parents and children. Once dispatch() sets the disposed flag, later events and execute()
 * runs do nothing.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class ChangeTreeCache
  extends CoalescingTimer
  implements RepositoryListener
{
  /**
   * Maps each folder to its change keys and their latest mappings; every access synchronizes on
   * this map.
   */
  private final Map pendingChanges = new HashMap();
  private final ChangeTreeModel treeModel;
  private final ViewContext context;
  private boolean disposed;

  public ChangeTreeCache(
    @NotNull ChangeTreeModel treeModel,
    @NotNull ViewContext context)
  {
    super(100, false);
    assert treeModel != null;
    assert context != null;
    this.treeModel = treeModel;
    this.context = context;
  }

  @Override
  protected void execute()
  {
    if (disposed)
    {
      return;
    }
    reloadChanges(false);
  }

  public void onRepositoryChanged(FileTaskBase lz)
  {
  }

  public void onChangeEvent(Change j)
  {
    if (disposed)
    {
      return;
    }
    EdtRunner.run(new ReloadTask2(this));
  }

  public void onChangesLoaded(ChangesLoadedEvent ml)
  {
    if (disposed)
    {
      return;
    }
    synchronized (pendingChanges)
    {
      Folder q = (Folder)ml.getFolder();
      // A mapping replaces any earlier one with the same key, so only the latest mapping per key
      // is applied.
      Map map = (Map)pendingChanges.get(q);
      if (map == null)
      {
        map = new HashMap();
        pendingChanges.put(q, map);
      }
      for (ChangeMapping mb : (List<ChangeMapping>)ml.getChanges())
      {
        map.put(((Change)mb.getChange()).getKey(), mb);
      }
    }
    request();
  }

  public void onFilesChanged(
    FileTaskBase lz,
    Set set)
  {
    if (disposed)
    {
      return;
    }
    EdtRunner.run(new FullReloadTask(this));
  }

  public void onChangeEvent(ChangeRemovedEvent mi)
  {
    onChangeEvent((Change)mi);
  }

  public void dispatch()
  {
    EdtRunner.stop();
    cancel();
    disposed = true;
  }

  void reloadChanges(boolean flag)
  {
    // Skipped while the context shows another model; pending changes stay queued because the drain
    // below is not reached.
    if (context.getTreeModel() != treeModel)
    {
      return;
    }
    TreeView view = context.getTreeView();
    // Pending changes are kept here too; the listener calls back with the same flag once both drag
    // states end.
    if (view.isDroppingInProgress() || view.isDraggingInProgress())
    {
      // postpone the reload until drag and drop has finished
      view.addPropertyChangeListener(new DragStateListener(this, view, flag));
      return;
    }
    List list = new ArrayList();
    Map map = new HashMap();
    synchronized(pendingChanges)
    {
      // Only folders that have a root node in the model get their changes applied; changes for any
      // other folder are discarded by the clear() below.
      for (Folder q : (Set<Folder>)pendingChanges.keySet())
      {
        ChangeNode e = null;
        for (ChangeNode e1 : (List<ChangeNode>)treeModel.getRootNodes())
        {
          if (e1.getFolder() == q)
          {
            list.add(e1);
            e = e1;
            break;
          }
        }
        if (e != null)
        {
          Map map1 = (Map)pendingChanges.get(q);
          List list1 = new ArrayList();
          // Mappings are applied in the order of the sorted key copy.
          for (FilePath h : (List<FilePath>)CollectionUtils.sortedCopy(map1.keySet()))
          {
            list1.add(map1.get(h));
          }
          map.put(e, list1);
        }
      }
      pendingChanges.clear();
    }
    for (ChangeNode e : (List<ChangeNode>)list)
    {
      for (ChangeMapping mb : (List<ChangeMapping>)map.get(e))
      {
        applyChange(e, mb);
      }
    }
    // The model is set again when something was applied or a full reload was asked for.
    if (!map.isEmpty() || flag)
    {
      context.setTreeModel(treeModel);
    }
  }

  /**
   * Null parents or null children mean removal: the node is dropped from a copy of its parent's
   * child list. Otherwise the node takes the change and parents, and its child list is replaced by
   * exactly the listed children.
   */
  private static void applyChange(ChangeNode e, ChangeMapping mb)
  {
    Change j = (Change)mb.getChange();
    FilePath h = j.getPath();
    List list = mb.getParents();
    List list1 = mb.getChildren();
    if (list == null || list1 == null)
    {
      ChangeTreeNode b = resolveNode(e, h, false);
      if (b != null)
      {
        List list2 = new ArrayList(b.getParent().getChildren());
        list2.remove(b);
        b.getParent().setChildren(list2);
      }
    }
    else
    {
      // For a non-root path the first segment must already exist, or the change is skipped; deeper
      // missing segments are created.
      ChangeTreeNode b = resolveNode(e, h, h.equals(FilePath.ROOT));
      if (b == null)
      {
        return;
      }
      b.setChange(j);
      b.setParents(list);
      List list2 = new ArrayList();
      for (Change j1 : (List<Change>)list1)
      {
        // Every child must lie under this node's path; otherwise both changes are reported in the
        // exception.
        if (j1.getPath().relativeTo(h) == null)
        {
          throw new InconsistentStateException(j.getKey() + " " + j.getPath() + " " + j.getFile(true) + " " + j1.getKey() + " " + j1.getPath() + " " + j1.getFile(true));
        }
        ChangeTreeNode b1 = resolveNode(b, j1.getPath().relativeTo(h), true);
        assert b1 != null;
        b1.setChange(j1);
        list2.add(b1);
      }
      b.setChildren(list2);
    }
  }

  /**
   * Walks h one segment at a time from b. The flag only governs the first segment, because each
   * recursion passes true. Example: for a/b/c, a matching child a recurses with b/c; if a is
   * missing and the flag is false, the result is null.
   */
  private static ChangeTreeNode resolveNode(
    ChangeTreeNode b,
    FilePath h,
    boolean flag)
  {
    if (h.isRoot())
    {
      return b;
    }
    FilePath h1 = h.getFirstSegment();
    for (ChangeTreeNode b1 : (Collection<ChangeTreeNode>)b.getChildren())
    {
      if (b1.getName().equals(h1.getName()))
      {
        return resolveNode(b1, h.relativeTo(h1), true);
      }
    }
    if (!flag) return null;
    return resolveNode(ChangeTreeNode.createChild(b, FilePath.join((FilePath)Assertions.notNull(b.getPath()), h1)), h.relativeTo(h1), true);
  }
}
