/*
 * Offers change entries to data transfer as a plain Java file list built from each entry's file.
 */
package norterex;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class FileListTransferHandler
  implements TransferHandler2
{
  public static void register(@NotNull Table k)
  {
    assert k != null;
    Transfers.install(k, 1073741824, new FileListTransferHandler());
  }

  public int getFlags()
  {
    return 0;
  }

  /**
   * All or nothing: if any element is not a change entry, the map is left untouched and false is
   * returned. An empty list yields an empty file list and true.
   */
  public boolean addFileList(
    List list,
    Map map)
  {
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
    {
      Object obj = iterator.next();
      if (!(obj instanceof ChangeEntry2))
      {
        return false;
      }
    }
    List list1 = new ArrayList(list.size());
    for (Object obj1 : (List<?>)list)
    {
      ChangeEntry2 o = (ChangeEntry2)obj1;
      list1.add(o.getFile(true));
    }
    map.put(DataFlavor.javaFileListFlavor, list1);
    return true;
  }
}
