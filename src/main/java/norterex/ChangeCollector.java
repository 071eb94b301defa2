package norterex;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Collects the directory nodes a scan changes and tells the task's listeners about them on flush:
 * which directories changed and which directories' files changed. The static collect builds a
 * diff's blocks from matched lines.
 */
public final class ChangeCollector
{
  @NotNull private final FileTaskBase task;
  private final Map changedNodes = new LinkedHashMap();
  private final Set removedChanges = new LinkedHashSet();


  public ChangeCollector(@NotNull FileTaskBase task)
  {
    if (task == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.task = task;
  }


  /**
   * Pairs the k-th matched line on the left with the k-th on the right. Runs of matched pairs
   * become equal blocks; the unmatched lines between them become not-equal blocks.
   */
  public static List collect(boolean[] leftMatched, boolean[] rightMatched, ChangeFactory factory)
  {
    List changes = new ArrayList();
    int left = 0;
    int right = 0;
    while (left < leftMatched.length || right < rightMatched.length) {
      int leftStart = left;
      int rightStart = right;
      while (left < leftMatched.length && !leftMatched[left]) left++;
      while (right < rightMatched.length && !rightMatched[right]) right++;
      // Unmatched lines on either side up to the next matched pair.
      if (left > leftStart || right > rightStart) {
        changes.add(factory.newNotEqualChange(leftStart, left - leftStart, rightStart, right - rightStart));
      }
      if (left >= leftMatched.length || right >= rightMatched.length) {
        // Matched lines left over on one side only (unpaired) count as changed.
        if (left < leftMatched.length || right < rightMatched.length) {
          changes.add(factory.newNotEqualChange(left, leftMatched.length - left, right, rightMatched.length - right));
        }
        break;
      }
      int equalLeft = left;
      int equalRight = right;
      while (left < leftMatched.length && right < rightMatched.length && leftMatched[left] && rightMatched[right]) {
        left++;
        right++;
      }
      changes.add(factory.newEqualChange(equalLeft, left - equalLeft, equalRight, right - equalRight));
    }
    return changes;
  }


  /** Records a changed node; filesChanged tells that its files (not its directories) changed. */
  public synchronized void nodeChanged(@NotNull DirectoryNode node, boolean filesChanged)
  {
    Boolean old = (Boolean) changedNodes.get(node);
    changedNodes.put(node, Boolean.valueOf(filesChanged || (old != null && old.booleanValue())));
  }


  /** Records a directory removed from the model. */
  public synchronized void nodeRemoved(@NotNull Change change)
  {
    removedChanges.add(change);
  }


  /** Tells the listeners about everything recorded since the last flush. */
  public void flush()
  {
    Map nodes;
    Set removed;
    synchronized (this) {
      if (changedNodes.isEmpty() && removedChanges.isEmpty()) return;
      nodes = new LinkedHashMap(changedNodes);
      removed = new LinkedHashSet(removedChanges);
      changedNodes.clear();
      removedChanges.clear();
    }

    List mappings = new ArrayList();
    Set changedFiles = new LinkedHashSet();
    for (Object o : removed) {
      mappings.add(new ChangeMapping((Change) o, null, null));
    }
    for (Object o : nodes.keySet()) {
      DirectoryNode node = (DirectoryNode) o;
      if (!(node.getItem() instanceof Change)) continue;
      if (!node.isAttached(task.getRootModel())) continue;

      List parents = new ArrayList();
      for (DirectoryNode parent = node.getParent(); parent != null; parent = parent.getParent()) {
        if (parent.getItem() instanceof Change) parents.add(0, parent.getItem());
      }
      List children = new ArrayList();
      for (Object child : node.getChildNodes()) {
        ChangeRemovedEvent item = ((DirectoryNode) child).getItem();
        if (item instanceof Change) children.add(item);
      }
      mappings.add(new ChangeMapping((Change) node.getItem(), parents, children));
      if (((Boolean) nodes.get(node)).booleanValue()) changedFiles.add(node.getPath());
    }

    task.fireChanges(new ChangesLoadedEvent(task, mappings), changedFiles);
  }
}
