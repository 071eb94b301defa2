package norterex;

/**
 * Registers the settings types several groups share: the external tool commands, the
 * editors files are opened with and the file compare rules.
 */
public final class CommonSettings {

  private CommonSettings() {
  }

  public static SettingsDescriptor createDescriptor() {
    final SettingsRegistry registry = new SettingsRegistry();
    registry.register("ExternalTool", ExternalFileCompare.class, new SettingsFactory() {
      public Settings3 create() {
        return new ExternalFileCompare();
      }
    });
    registry.register("Editor", Editor.class, new SettingsFactory() {
      public Settings3 create() {
        return new Editor();
      }
    });
    registry.register("FileCompareSettings", FileCompareSettings.class, new SettingsFactory() {
      public Settings3 create() {
        return new FileCompareSettings();
      }
    });
    return registry;
  }
}
