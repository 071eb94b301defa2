package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A directory of the changes model tree: its item, the part (state) it belongs to, its file
 * entries by name and its child directories. Each node is a StatusSource of the repository it lies
 * in; a root node (repository root) is named by its repository.
 */
public class DirectoryNode implements StatusSource
{
  @Nullable private DirectoryNode parent;
  @NotNull private final ScanState modelPart;
  private final boolean root;
  @NotNull private final FilePath path;
  @Nullable private ChangeRemovedEvent item;
  private final List childNodes = new ArrayList();
  private final Map entries = new LinkedHashMap();


  protected DirectoryNode(@Nullable DirectoryNode parent, @NotNull ScanState modelPart, boolean root,
    @NotNull FilePath path, @Nullable ChangeRemovedEvent item)
  {
    this.parent = parent;
    this.modelPart = modelPart;
    this.root = root;
    this.path = path;
    this.item = item;
  }


  @NotNull
  public static DirectoryNode create(@Nullable DirectoryNode parent, @NotNull ScanState modelPart, boolean isRoot,
    @NotNull ChangeRemovedEvent item)
  {
    // The node at the root of its part stays a root when it is replaced.
    return isRoot || modelPart.getRoot().equals(item.getPath()) ? new RootNode(parent, modelPart, item.getPath(), item) :
      new DirectoryNode(parent, modelPart, false, item.getPath(), item);
  }


  /** A node without an item yet, for a directory between reported ones. */
  @NotNull
  public static DirectoryNode createForPath(@Nullable DirectoryNode parent, @NotNull ScanState modelPart, boolean isRoot,
    @NotNull FilePath path)
  {
    return isRoot ? new RootNode(parent, modelPart, path, null) : new DirectoryNode(parent, modelPart, false, path, null);
  }


  @NotNull
  public FilePath getPath()
  {
    return path;
  }


  @Nullable
  public ListItem getItem()
  {
    return item instanceof ListItem ? (ListItem) item : null;
  }


  public ConfirmingDialogListener getGroup()
  {
    RepositoryEntry2 repository = getModelPart().getRepository();
    return repository != null ? (ConfirmingDialogListener) repository : getModelPart();
  }


  public ConfirmingDialogListener getConfig()
  {
    return getGroup();
  }


  public ListItem getStatus()
  {
    return getItem();
  }


  public String getName()
  {
    return getPath().getName();
  }


  @Nullable
  public ChangeRemovedEvent getDirectoryItem()
  {
    return item;
  }


  /** Replaces the directory's item (its flags were recomputed). */
  public void setDirectoryItem(@NotNull ChangeRemovedEvent item)
  {
    this.item = item;
  }


  @Nullable
  public DirectoryNode getParent()
  {
    return parent;
  }


  @NotNull
  public ScanState getModelPart()
  {
    return modelPart;
  }


  public boolean isRoot()
  {
    return root;
  }


  /** True when the node is below (or is) the given root node. */
  public boolean isAttached(DirectoryNode rootNode)
  {
    DirectoryNode node = this;
    while (node.parent != null) node = node.parent;
    return node == rootNode;
  }


  public synchronized List getChildNodes()
  {
    return new ArrayList(childNodes);
  }


  public synchronized void addChildNode(@NotNull DirectoryNode child)
  {
    child.parent = this;
    childNodes.add(child);
  }


  public synchronized boolean removeChildNode(@NotNull DirectoryNode child)
  {
    return childNodes.remove(child);
  }


  /** Puts replacement in node's place, with node's children and files. */
  public synchronized void replaceChildNode(@NotNull DirectoryNode node, @NotNull DirectoryNode replacement)
  {
    int index = childNodes.indexOf(node);
    replacement.takeOver(node);
    replacement.parent = this;
    if (index >= 0) childNodes.set(index, replacement);
    else childNodes.add(replacement);
  }


  /** Takes the child directories and files of the node this one replaces. */
  void takeOver(@NotNull DirectoryNode node)
  {
    List children = node.getChildNodes();
    synchronized (this) {
      for (Iterator it = children.iterator(); it.hasNext(); ) {
        DirectoryNode child = (DirectoryNode) it.next();
        child.parent = this;
        if (!childNodes.contains(child)) childNodes.add(child);
      }
      synchronized (node) {
        for (Iterator it = node.entries.entrySet().iterator(); it.hasNext(); ) {
          Map.Entry e = (Map.Entry) it.next();
          if (!entries.containsKey(e.getKey())) entries.put(e.getKey(), e.getValue());
        }
      }
    }
  }


  /** The files (ChangeEntry2) of the directory. */
  public synchronized List getEntries()
  {
    return new ArrayList(entries.values());
  }


  @Nullable
  public synchronized ChangeRemovedEvent findChild(@NotNull String name)
  {
    return (ChangeRemovedEvent) entries.get(name);
  }


  public synchronized void addChild(@NotNull ChangeRemovedEvent entry)
  {
    entries.put(entry.getPath().getName(), entry);
  }


  public synchronized boolean replaceChild(@NotNull ChangeRemovedEvent oldEntry, @NotNull ChangeRemovedEvent newEntry)
  {
    String name = oldEntry.getPath().getName();
    if (entries.get(name) != oldEntry) return false;
    entries.put(newEntry.getPath().getName(), newEntry);
    return true;
  }


  public synchronized boolean removeChild(@NotNull ChangeRemovedEvent entry)
  {
    return entries.remove(entry.getPath().getName()) != null;
  }


  @Override
  public String toString()
  {
    return "'" + path + "'" + (root ? " (root)" : "");
  }


  /**
   * The root node of a repository (or of the folder): it names the repository the files below it
   * belong to.
   */
  static final class RootNode extends DirectoryNode
  {
    RootNode(DirectoryNode parent, ScanState modelPart, FilePath path, ChangeRemovedEvent item)
    {
      super(parent, modelPart, true, path, item);
    }

    @Override
    public String getName()
    {
      RepositoryEntry2 repository = getModelPart().getRepository();
      if (repository != null && repository.getRootDirectory() != null) return repository.getRootDirectory().getName();
      return getPath().isRoot() ? getModelPart().getSource().getRootFile().getName() : getPath().getName();
    }
  }
}
