package norterex;

/**
 * Creates the objects a document names while it is read.
 */
public interface SettingsSource {

  /**
   * Returns a new instance of the type, or null if the type is ignored.
   *
   * @throws PropertyException if the type name is unknown
   */
  Settings3 create(String typeName) throws PropertyException;
}
