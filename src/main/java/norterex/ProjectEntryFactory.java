/*
 * Settings factory that makes a fresh entry node whenever the registry needs one.
 */
package norterex;

final class ProjectEntryFactory implements SettingsFactory {

  public Settings3 create() {
    return ProjectEntry.newEntry();
  }

}
