/*
 * Rebuilds Settings3 objects from an XmlElement tree. deserialize requires the root to name a
 * type; readObject then creates each object through the SettingsSource, records it under its id,
 * and lets it pull its properties through an ElementReader over its child elements. Each child
 * value is read recursively by readElementValue as null, object or reference, list, or text. Ids
 * stay in objectsById for the life of the deserializer, so a reference resolves only to an object
 * whose element was read before it.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the settings objects of an XmlElement tree written by XmlSerializer.
 */
public final class XmlDeserializer {

  private final SettingsSource source;
  private final ParseContext parseContext;
  private final MappingPolicy mappings;
  /**
   * Id to object, keyed without the "_ID_" prefix; references drop "_REF_", so ref "_REF_3" finds
   * the object stored with id "_ID_3".
   */
  private final Map objectsById = new HashMap();

  public XmlDeserializer(@NotNull SettingsSource source, ParseContext parseContext, @NotNull MappingPolicy mappings) {
    if (source == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (mappings == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    this.source = source;
    // A null ParseContext falls back to the defaults, which decide whether unknown nested types
    // are reported.
    this.parseContext = parseContext != null ? parseContext : ParseContext.defaults();
    this.mappings = mappings;
  }

  public Settings3 deserialize(@NotNull HostingResponse xml) throws PropertyException {
    if (xml == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    final XmlElement root = xml.getRoot();
    // A root that only references another object, or holds plain text, is refused.
    if (root.getAttribute(XmlSerializer.TYPE) == null) {
      throw new PropertyException("Root element '" + root.getName() + "' names no type");
    }
    // required is true, so a failure to create the root object is always thrown.
    return readObject(root, true);
  }

  private Settings3 readObject(XmlElement element, boolean required) throws PropertyException {
    final String ref = element.getAttribute(XmlSerializer.REF);
    if (ref != null) {
      final Settings3 object = (Settings3) objectsById.get(stripPrefix(ref, "_REF_"));
      if (object == null) {
        throw new PropertyException("Unresolved reference '" + ref + "' in element '" + element.getName() + "'");
      }
      return object;
    }

    // "@Foo" becomes "Foo"; a missing attribute stays null and is caught by the next check.
    final String typeName = stripPrefix(element.getAttribute(XmlSerializer.TYPE), "@");
    if (typeName == null) {
      throw new PropertyException("Element '" + element.getName() + "' holds no object");
    }
    if (mappings.isIgnored(typeName)) {
      // Ignored types give null and record no id.
      return null;
    }
    final Settings3 object;
    try {
      object = source.create(typeName);
    } catch (PropertyException e) {
      // Types of other versions are skipped unless the caller wants them reported.
      if (required || parseContext.isStrict()) {
        throw e;
      }
      return null;
    }
    // The source may return null for a type; the element is then skipped like an unknown type.
    if (object == null) {
      return null;
    }
    final String id = element.getAttribute(XmlSerializer.ID);
    if (id != null) {
      // The id is recorded before the properties are read, so nested elements referring back to
      // this object resolve.
      objectsById.put(stripPrefix(id, "_ID_"), object);
    }
    try {
      // Failures other than PropertyException are wrapped, with the element and type named for
      // runtime ones.
      object.readSettings(new ElementReader(element));
    } catch (PropertyException e) {
      throw e;
    } catch (SettingsException e) {
      throw new PropertyException(e.getMessage(), e);
    } catch (RuntimeException e) {
      throw new PropertyException("Can't read '" + element.getName() + "' of type '" + typeName + "': " + e, e);
    }
    return object;
  }

  private Object readElementValue(XmlElement element) throws PropertyException {
    // The checks run in order: explicit null first, then object or reference, then list, then
    // plain text.
    if ("true".equals(element.getAttribute(XmlSerializer.NULL))) {
      return null;
    }
    if (element.getAttribute(XmlSerializer.TYPE) != null || element.getAttribute(XmlSerializer.REF) != null) {
      // required is false here, so nested objects of unknown types become null unless the context
      // is strict.
      return readObject(element, false);
    }
    if ("true".equals(element.getAttribute(XmlSerializer.LIST))) {
      final List list = new ArrayList();
      // Each child element is one entry, read recursively, so lists may hold objects or further
      // lists.
      for (Iterator it = element.childIterator(); it.hasNext();) {
        list.add(readElementValue((XmlElement) it.next()));
      }
      return list;
    }
    // An element with no text gives the empty string.
    return element.getText();
  }

  private static String stripPrefix(String value, String prefix) {
    if (value != null && value.startsWith(prefix)) {
      return value.substring(prefix.length());
    }
    return value;
  }

  // Reads the properties of one object from the child elements of its element.
  private final class ElementReader implements SettingsReader {

    private final XmlElement element;

    ElementReader(XmlElement element) {
      this.element = element;
    }

    private XmlElement find(String key) {
      if (key == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      // The first child whose name equals the key.
      return element.getChild(key);
    }

    // The text of the property, or null if it was stored as null.
    private String text(XmlElement child) {
      if ("true".equals(child.getAttribute(XmlSerializer.NULL))) {
        return null;
      }
      return child.getText();
    }

    public Settings3 readObject(@NotNull String key, Settings3 defaultValue) throws PropertyException {
      final XmlElement child = find(key);
      if (child == null) {
        return defaultValue;
      }
      final Object value = readElementValue(child);
      // A property holding text or a list where an object is expected is refused; an explicit null
      // passes through.
      if (value != null && !(value instanceof Settings3)) {
        throw new PropertyException("Property '" + key + "' holds no object");
      }
      return (Settings3) value;
    }

    public String readString(@NotNull String key, String defaultValue) throws PropertyException {
      final XmlElement child = find(key);
      if (child == null) {
        return defaultValue;
      }
      // Refuses elements that name a type or carry a list attribute with any value.
      if (child.getAttribute(XmlSerializer.TYPE) != null || child.getAttribute(XmlSerializer.LIST) != null) {
        throw new PropertyException("Property '" + key + "' holds no text");
      }
      return text(child);
    }

    public boolean readBoolean(@NotNull String key, boolean defaultValue) throws PropertyException {
      // A missing property and a stored null both give the default; e.g. with default false, a
      // stored null gives false.
      final Boolean value = readNullableBoolean(key, Boolean.valueOf(defaultValue));
      return value != null ? value.booleanValue() : defaultValue;
    }

    public Boolean readNullableBoolean(@NotNull String key, Boolean defaultValue) throws PropertyException {
      final XmlElement child = find(key);
      if (child == null) {
        return defaultValue;
      }
      final String text = text(child);
      if (text == null) {
        return null;
      }
      // Compared after trimming but case-sensitively: " true " gives TRUE, while "True" is
      // refused.
      if ("true".equals(text.trim())) {
        return Boolean.TRUE;
      }
      if ("false".equals(text.trim())) {
        return Boolean.FALSE;
      }
      throw new PropertyException("Property '" + key + "' is no boolean: '" + text + "'");
    }

    public int readInt(@NotNull String key, int defaultValue) throws PropertyException {
      final Integer value = readNullableInt(key, Integer.valueOf(defaultValue));
      return value != null ? value.intValue() : defaultValue;
    }

    public Integer readNullableInt(@NotNull String key, Integer defaultValue) throws PropertyException {
      final XmlElement child = find(key);
      if (child == null) {
        return defaultValue;
      }
      final String text = text(child);
      if (text == null) {
        return null;
      }
      try {
        // An out-of-range value such as "3000000000" fails to parse and is reported like
        // non-numeric text.
        return Integer.valueOf(text.trim());
      } catch (NumberFormatException e) {
        throw new PropertyException("Property '" + key + "' is no number: '" + text + "'", e);
      }
    }

    public long readLong(@NotNull String key, long defaultValue) throws PropertyException {
      final XmlElement child = find(key);
      if (child == null) {
        return defaultValue;
      }
      final String text = text(child);
      if (text == null) {
        // Unlike readNullableInt, a stored null gives the default here.
        return defaultValue;
      }
      try {
        return Long.parseLong(text.trim());
      } catch (NumberFormatException e) {
        throw new PropertyException("Property '" + key + "' is no number: '" + text + "'", e);
      }
    }

    public void readList(@NotNull String key, @NotNull List list) throws PropertyException {
      if (list == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      final XmlElement child = find(key);
      // A missing property leaves the list untouched; a present one replaces its contents.
      if (child == null) {
        return;
      }
      final Object value = readElementValue(child);
      list.clear();
      // A value that is not a list, such as plain text, leaves the list empty.
      if (value instanceof List) {
        // Entries of skipped types are left out.
        for (Iterator it = ((List) value).iterator(); it.hasNext();) {
          final Object item = it.next();
          if (item != null) {
            list.add(item);
          }
        }
      }
    }

    public VariableSet getVariables() {
      // Comes from the MappingPolicy, not from the XML.
      return mappings.getVariables();
    }
  }
}
