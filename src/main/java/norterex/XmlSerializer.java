/*
 * Turns a graph of Settings3 objects into an XmlElement tree held as a HostingResponse. writeRoot
 * creates the root element and calls writeObjectTo, which records each object by identity, tags it
 * with type and id from the RefNamer, then lets the object push its properties through an
 * ElementWriter. That writer adds one child element per key and sends objects and lists back to
 * writeValueTo, which recurses, so nested values end up as nested elements. The identity map is
 * shared by the whole walk, so an object reached a second time, including through a cycle, becomes
 * a ref element instead of being written again.
 */
package norterex;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Converts a tree of settings objects into an XmlElement tree.
 * <p>
 * Each property is one element named by its key. An object element carries its type name and id
 * as attributes "type" and "id", and its properties as child elements; an object met a second time
 * is written as an element with a "ref" attribute. A list element has the attribute list="true" and
 * one "item" element per entry, a null value the attribute null="true"; other values are the text.
 */
public final class XmlSerializer {

  static final String TYPE = "type";
  static final String ID = "id";
  static final String REF = "ref";
  static final String LIST = "list";
  static final String NULL = "null";
  static final String ITEM = "item";

  private final RefNamer refNamer;
  private final MappingPolicy mappings;
  /**
   * Keyed by identity, not equals, so two equal but distinct objects are each written in full; it
   * is never cleared, so objects written by an earlier writeRoot call on the same instance come
   * out as ref elements.
   */
  private final Map written = new IdentityHashMap();
  private HostingResponse result;

  public XmlSerializer(@NotNull RefNamer refNamer, @NotNull MappingPolicy mappings) {
    if (refNamer == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (mappings == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.refNamer = refNamer;
    this.mappings = mappings;
  }

  public void writeRoot(@NotNull String tag, @NotNull Settings3 object) throws PropertyException {
    if (object == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    final XmlElement root = new XmlElement(tag);
    writeObjectTo(root, object);
    result = new HostingResponse(root);
  }

  /**
   * A writeRoot call that threw leaves result as it was before, since result is only assigned
   * after the whole tree has been written.
   */
  public HostingResponse getResult() {
    if (result == null) {
      throw new IllegalStateException("writeRoot was not called");
    }
    return result;
  }

  private void writeObjectTo(XmlElement element, Settings3 object) throws PropertyException {
    if (written.containsKey(object)) {
      element.setAttribute(REF, refNamer.getReference(object));
      return;
    }
    // Recorded before the properties are written, so an object that reaches itself through its own
    // properties ends in a ref element rather than unbounded recursion.
    written.put(object, object);
    element.setAttribute(TYPE, refNamer.getTypeName(object));
    element.setAttribute(ID, refNamer.getId(object));
    try {
      // The object writes its own properties; a PropertyException passes through unchanged while
      // any other SettingsException is wrapped, so callers only ever see PropertyException.
      object.writeSettings(new ElementWriter(element));
    } catch (PropertyException e) {
      throw e;
    } catch (SettingsException e) {
      throw new PropertyException(e.getMessage(), e);
    }
  }

  private void writeValueTo(XmlElement element, Object value) throws PropertyException {
    if (value == null) {
      element.setAttribute(NULL, "true");
    } else if (value instanceof Settings3) {
      writeObjectTo(element, (Settings3) value);
    } else if (value instanceof List) {
      // Each list entry becomes an item child built by the same rules, so a list of "a" and null
      // gives two items, the first with text a and the second with null="true".
      element.setAttribute(LIST, "true");
      for (Iterator it = ((List) value).iterator(); it.hasNext();) {
        final XmlElement item = new XmlElement(ITEM);
        writeValueTo(item, it.next());
        element.addChild(item);
      }
    } else if (value instanceof String || value instanceof Boolean || value instanceof Number) {
      element.setText(value.toString());
    } else {
      throw new PropertyException("Can't store value of " + value.getClass());
    }
  }

  // Writes the properties of one object as child elements of its element.
  private final class ElementWriter implements SettingsWriter {

    private final XmlElement element;

    ElementWriter(XmlElement element) {
      this.element = element;
    }

    private XmlElement add(String key) {
      if (key == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      final XmlElement child = new XmlElement(key);
      element.addChild(child);
      return child;
    }

    /**
     * Used for string and primitive properties; unlike writeValueTo it accepts any value and
     * writes its toString, with null marked by the null attribute instead of text.
     */
    private void writePlain(String key, Object value) {
      final XmlElement child = add(key);
      if (value == null) {
        child.setAttribute(NULL, "true");
      } else {
        child.setText(value.toString());
      }
    }

    public void writeObject(@NotNull String key, Settings3 value) throws PropertyException {
      writeValueTo(add(key), value);
    }

    public void writeString(@NotNull String key, String value) {
      writePlain(key, value);
    }

    public void writeBoolean(@NotNull String key, boolean value) {
      writePlain(key, Boolean.valueOf(value));
    }

    public void writeNullableBoolean(@NotNull String key, Boolean value) {
      writePlain(key, value);
    }

    public void writeInt(@NotNull String key, int value) {
      writePlain(key, Integer.valueOf(value));
    }

    public void writeNullableInt(@NotNull String key, Integer value) {
      writePlain(key, value);
    }

    public void writeLong(@NotNull String key, long value) {
      writePlain(key, Long.valueOf(value));
    }

    public void writeList(@NotNull String key, List list) throws PropertyException {
      writeValueTo(add(key), list);
    }

    public VariableSet getVariables() {
      return mappings.getVariables();
    }
  }
}
