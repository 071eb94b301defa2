package norterex;

/**
 * The settings types of one document: their names, classes and factories, the ignored names and
 * the path variables.
 */
public interface SettingsDescriptor extends SettingsNameStore, MappingPolicy {

  /**
   * Adds every type, ignored name and section of this descriptor to the registry.
   */
  void addTo(SettingsRegistry registry);
}
