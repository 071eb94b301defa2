/*
 * Persists two long values, lastGitUsage and lastSvnUsage, under keys equal to their names.
 * createDescriptor registers the class as VcsRecords with a VcsRecordsFactory that creates
 * instances.
 */
package norterex;

public class VcsRecords implements Settings3 {
   private long lastSvnUsage;
   private long lastGitUsage;

   public static SettingsDescriptor createDescriptor() {
      SettingsRegistry registry = new SettingsRegistry();
      registry.register("VcsRecords", VcsRecords.class, new VcsRecordsFactory());
      return registry;
   }

   public long getLastSvnUsage() {
      return this.lastSvnUsage;
   }

   public void setLastSvnUsage(long lastSvnUsage) {
      this.lastSvnUsage = lastSvnUsage;
   }

   public long getLastGitUsage() {
      return this.lastGitUsage;
   }

   public void setLastGitUsage(long lastGitUsage) {
      this.lastGitUsage = lastGitUsage;
   }

   /**
    * Writes Git first, then Svn; readSettings reads them in the same order.
    */
   public void writeSettings(SettingsWriter writer) {
      if (writer == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         writer.writeLong("lastGitUsage", this.lastGitUsage);
         writer.writeLong("lastSvnUsage", this.lastSvnUsage);
      }
   }

   /**
    * Each read passes the current value as its fallback; a new instance starts with both values at
    * 0.
    */
   public void readSettings(SettingsReader reader) throws PropertyException {
      if (reader == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.lastGitUsage = reader.readLong("lastGitUsage", this.lastGitUsage);
         this.lastSvnUsage = reader.readLong("lastSvnUsage", this.lastSvnUsage);
      }
   }
}
