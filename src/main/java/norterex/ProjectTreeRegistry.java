/*
 * Builds the settings registry that maps each stored type name to a node class and the factory
 * creating it, so saved project trees can be read back.
 */
package norterex;

public final class ProjectTreeRegistry {

  public static SettingsDescriptor createRegistry() {
    SettingsRegistry registry = new SettingsRegistry();
    registry.register("ProjectTreeGroup", ProjectGroup.class, new ProjectGroupFactory());
    registry.register("ProjectTreeEntry", ProjectEntry.class, new ProjectEntryFactory());
    registry.register("ProjectTreeProjectDefaultInsertion", ProjectDefaultInsertion.class, new ProjectDefaultInsertionFactory());
    return registry;
  }

}
