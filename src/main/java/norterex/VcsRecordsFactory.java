/*
 * Creates a fresh VcsRecords for the descriptor built by VcsRecords.createDescriptor.
 */
package norterex;

final class VcsRecordsFactory implements SettingsFactory {
   public Settings3 create() {
      return new VcsRecords();
   }
}
