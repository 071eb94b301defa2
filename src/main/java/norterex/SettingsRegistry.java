package norterex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A settings descriptor filled by registering each type name with its class and factory.
 */
public final class SettingsRegistry implements SettingsDescriptor {

  private final Map factories = new LinkedHashMap();
  private final Map names = new HashMap();
  private final Set ignored = new LinkedHashSet();
  private final Set sections = new LinkedHashSet();
  private VariableSet variables;
  private String rootName;

  public SettingsRegistry() {
  }

  /**
   * Registers the type name for the class; a name or class registered twice is an error.
   */
  public void register(@NotNull String name, @NotNull Class type, @NotNull SettingsFactory factory) {
    if (name == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (type == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (factory == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    final Object oldType = names.get(type);
    if (oldType != null && !oldType.equals(name)) {
      throw new IllegalStateException("Class " + type.getName() + " already registered as '" + oldType + "'");
    }
    if (factories.containsKey(name) && !name.equals(oldType)) {
      throw new IllegalStateException("Name '" + name + "' already registered for another class");
    }
    factories.put(name, factory);
    names.put(type, name);
  }

  public void add(@NotNull String name, @NotNull Class type, @NotNull SettingsFactory factory) {
    register(name, type, factory);
  }

  public void addType(@NotNull String name, @NotNull Class type, @NotNull SettingsFactory factory) {
    register(name, type, factory);
  }

  public void registerType(@NotNull String name, @NotNull Class type, @NotNull SettingsFactory factory) {
    register(name, type, factory);
  }

  /**
   * Adds all registrations of another descriptor.
   */
  public void addAll(@NotNull SettingsDescriptor descriptor) {
    if (descriptor == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    descriptor.addTo(this);
  }

  /**
   * Elements of this type name are skipped when reading; they were written by earlier versions.
   */
  public void ignore(@NotNull String name) {
    ignored.add(name);
  }

  /**
   * A section name of an earlier version: its elements are skipped when reading.
   */
  public void addSection(@NotNull String name) {
    sections.add(name);
  }

  public void setRootName(String rootName) {
    this.rootName = rootName;
  }

  public String getRootName() {
    return rootName;
  }

  public void setVariables(VariableSet variables) {
    this.variables = variables;
  }

  public VariableSet getVariables() {
    return variables;
  }

  public String getName(Settings3 object) {
    // A subclass without a registration of its own is stored under its superclass's name.
    for (Class type = object.getClass(); type != null; type = type.getSuperclass()) {
      final String name = (String) names.get(type);
      if (name != null) {
        return name;
      }
    }
    return null;
  }

  public SettingsFactory getFactory(String name) {
    return (SettingsFactory) factories.get(name);
  }

  public boolean isIgnored(String name) {
    return ignored.contains(name) || sections.contains(name);
  }

  public void addTo(SettingsRegistry registry) {
    for (Iterator it = names.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      final String name = (String) entry.getValue();
      registry.register(name, (Class) entry.getKey(), (SettingsFactory) factories.get(name));
    }
    registry.ignored.addAll(ignored);
    registry.sections.addAll(sections);
    if (registry.variables == null) {
      registry.variables = variables;
    }
    if (registry.rootName == null) {
      registry.rootName = rootName;
    }
  }
}
