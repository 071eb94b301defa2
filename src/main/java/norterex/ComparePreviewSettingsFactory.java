package norterex;

/**
 * Each call to create returns a new ComparePreviewSettings.
 */
final class ComparePreviewSettingsFactory implements SettingsFactory {
   public Settings3 create() {
      return new ComparePreviewSettings();
   }
}
