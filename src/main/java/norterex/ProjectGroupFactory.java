package norterex;

final class ProjectGroupFactory implements SettingsFactory {

  /**
   * The prototype group has a null name, so it prints as "<root>/" until a name is read.
   */
  public Settings3 create() {
    return ProjectGroup.newGroup();
  }

}
