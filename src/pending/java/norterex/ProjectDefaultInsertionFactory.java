package norterex;

final class ProjectDefaultInsertionFactory implements SettingsFactory {

  /**
   * Each call returns a fresh insertion built by ProjectDefaultInsertion.newInstance.
   */
  public Settings3 createPrototype() {
    return ProjectDefaultInsertion.newInstance();
  }

}
