/*
 * Carries tree drag data within one Java VM. An instance holds either a non-root tree path or a
 * non-empty item list, plus any extra flavors. It always maps its own local flavor to itself, so a
 * receiver can recover the object through fromTransferable or fromDropEvent. Staleness is measured
 * from construction time.
 */
package norterex;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

public final class TreeTransferable implements Transferable, TreeDragData
{
  /**
   * The local-object MIME type passes the object itself rather than a serialized copy, so it only
   * works inside this VM.
   */
  public static final DataFlavor ownFlavor = new DataFlavor(
    DataFlavor.javaJVMLocalObjectMimeType + "; class=" + TreeTransferable.class.getName(),
    "OwnTransferable");

  private final Map flavorMap;
  private final TreePath path;
  private final List items;
  private final long createdAt;

  public static TreeDragData fromTransferable(Transferable transferable)
  {
    // A transferable from elsewhere that lacks the own flavor yields null rather than an error.
    if (!transferable.isDataFlavorSupported(ownFlavor)) {
      return null;
    }

    try {
      final Object data = transferable.getTransferData(ownFlavor);
      return data instanceof TreeDragData ? (TreeDragData) data : null;
    }
    catch (UnsupportedFlavorException ex) {
      // The flavor was just reported as supported, so a failure here is treated as an assertion
      // failure.
      throw new AssertionFailure(ex);
    }
    catch (IOException ex) {
      throw new AssertionFailure(ex);
    }
  }

  public static TreeDragData fromDropEvent(DropTargetDragEvent event)
  {
    return fromTransferable(DragDropUtil.getTransferable(event));
  }

  public TreeTransferable(TreePath path)
  {
    // The path must exist and have a parent, so the tree root cannot be dragged.
    Assertions.check(path != null && path.getParentPath() != null);

    this.path = path;
    this.items = null;
    this.createdAt = System.currentTimeMillis();
    // Path-based instances carry no extra flavors, only their own.
    this.flavorMap = copyFlavors(null);
  }

  public TreeTransferable(List items, Map flavorMap)
  {
    Assertions.check(items != null && items.size() > 0);

    this.path = null;
    this.items = items;
    this.createdAt = System.currentTimeMillis();
    this.flavorMap = copyFlavors(flavorMap);
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    return (DataFlavor[]) flavorMap.keySet().
      toArray(new DataFlavor[flavorMap.size()]);
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return flavorMap.containsKey(flavor);
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
  {
    final Object data = flavorMap.get(flavor);
    if (data != null) {
      return data;
    }
    throw new UnsupportedFlavorException(flavor);
  }

  public TreePath getPath()
  {
    return path;
  }

  public List getItems()
  {
    return items;
  }

  /**
   * Counts as stale more than 250 milliseconds after construction. For example, created at time
   * 1000 and checked at 1300, the difference of 300 exceeds 250.
   */
  public boolean isStale()
  {
    return System.currentTimeMillis() - createdAt > 250;
  }

  /**
   * Asserts every given key and value is non-null and then copies them. The own flavor is added
   * last, so it overrides any entry the caller supplied for it.
   */
  private Map copyFlavors(Map flavorMap)
  {
    final Map copy = new HashMap();
    
    if (flavorMap != null) {
      for (Iterator iterator = flavorMap.keySet().iterator(); iterator.hasNext();) {
        DataFlavor flavor = (DataFlavor) iterator.next();
        
        Assertions.check(flavor);
        Assertions.check(flavorMap.get(flavor));
      }
      
      copy.putAll(flavorMap);
    }

    copy.put(ownFlavor, this);
    return copy;
  }
}
