/*
 * Keeps a most-recent-first list of strings, capped at a count the caller gives, which is saved to
 * and loaded from settings under a key.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RecentItems {
  private final List<String> items = new ArrayList<String>();

  public List<String> getItems() {
    // Null entries are dropped from a copy, so the stored list keeps them while callers never see
    // them.
    List<String> copy = new ArrayList<String>(items);
    Iterator<String> iterator = copy.iterator();
    while (iterator.hasNext()) {
      String item = iterator.next();
      if (item == null) {
        iterator.remove();
      }
    }
    return Collections.unmodifiableList(copy);
  }

  public void addLimited(String item, int maxCount) {
    // Removing the item first keeps it from appearing twice; adding it at index 0 moves it to the
    // front.
    items.remove(item);
    items.add(0, item);
    trim(maxCount);
  }

  /** Puts the directory's path at the front, keeping the last 10. */
  public void record(java.io.File directory) {
    addLimited(directory.getPath(), 10);
  }

  public void clear() {
    items.clear();
  }

  // keeps only the first maxCount entries
  private void trim(int maxCount) {
    int count = maxCount;
    Iterator<String> iterator = items.iterator();
    while (iterator.hasNext()) {
      iterator.next();
      // The counter goes below zero at the entry after maxCount, so with maxCount 10 the eleventh
      // entry onward is removed, and maxCount 0 empties the list.
      if (--count < 0) {
        iterator.remove();
      }
    }
  }

  public void save(String key, SettingsWriter writer)
  throws PropertyException {
    writer.write(key, items);
  }

  public void load(String key, SettingsReader reader)
  throws PropertyException {
    reader.read(key, items);
  }
}
