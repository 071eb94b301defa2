/*
 * Settings factory that makes a fresh default-insertion node whenever the registry needs one.
 */
package norterex;

final class ProjectDefaultInsertionFactory implements SettingsFactory {

  public Settings3 create() {
    return ProjectDefaultInsertion.newInstance();
  }

}
