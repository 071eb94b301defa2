package norterex;

import java.util.HashMap;
import java.util.Map;

/**
 * A map whose values are unique too, so an entry can be found and removed by its value.
 * Not synchronized.
 */
public final class BidirectionalMap {

  private final Map byKey = new HashMap();
  private final Map byValue = new HashMap();

  public Object get(Object key) {
    return byKey.get(key);
  }

  public boolean containsKey(Object key) {
    return byKey.containsKey(key);
  }

  public boolean containsValue(Object value) {
    return byValue.containsKey(value);
  }

  /**
   * Adds the entry, replacing an entry with the same key or the same value.
   */
  public void put(Object key, Object value) {
    final Object oldValue = byKey.remove(key);
    if (oldValue != null) {
      byValue.remove(oldValue);
    }
    final Object oldKey = byValue.remove(value);
    if (oldKey != null) {
      byKey.remove(oldKey);
    }
    byKey.put(key, value);
    byValue.put(value, key);
  }

  /**
   * Removes the entry with the value and returns its key, or null.
   */
  public Object removeValue(Object value) {
    final Object key = byValue.remove(value);
    if (key != null) {
      byKey.remove(key);
    }
    return key;
  }
}
