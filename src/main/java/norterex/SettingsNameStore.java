package norterex;

/**
 * Maps settings classes to the type names stored in documents and type names to their factories.
 */
public interface SettingsNameStore {

  /**
   * Returns the type name of the object's class, or null if the class is not registered.
   */
  String getName(Settings3 object);

  /**
   * Returns the factory registered for the type name, or null.
   */
  SettingsFactory getFactory(String name);

  /**
   * Whether elements of this type name are skipped when reading.
   */
  boolean isIgnored(String name);
}
