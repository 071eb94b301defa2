package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * When repositories are cleaned up with "git gc" and how thoroughly.
 */
public final class GcSettings implements Settings3 {

  private boolean automatic = true;
  private int intervalDays = 30;
  private boolean pruneNow;
  private boolean aggressive;

  /**
   * Whether opened repositories are cleaned up when the interval has passed.
   */
  public boolean isAutomatic() {
    return automatic;
  }

  public void setAutomatic(boolean automatic) {
    this.automatic = automatic;
  }

  public int getIntervalDays() {
    return intervalDays;
  }

  public void setIntervalDays(int intervalDays) {
    this.intervalDays = intervalDays;
  }

  /**
   * Whether unreachable objects are dropped at once rather than after git's grace period.
   */
  public boolean isPruneNow() {
    return pruneNow;
  }

  public void setPruneNow(boolean pruneNow) {
    this.pruneNow = pruneNow;
  }

  public boolean isAggressive() {
    return aggressive;
  }

  public void setAggressive(boolean aggressive) {
    this.aggressive = aggressive;
  }

  public void writeSettings(@NotNull SettingsWriter writer) {
    writer.writeBoolean("automatic", automatic);
    writer.writeInt("intervalDays", intervalDays);
    writer.writeBoolean("pruneNow", pruneNow);
    writer.writeBoolean("aggressive", aggressive);
  }

  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    automatic = reader.readBoolean("automatic", automatic);
    intervalDays = reader.readInt("intervalDays", intervalDays);
    pruneNow = reader.readBoolean("pruneNow", pruneNow);
    aggressive = reader.readBoolean("aggressive", aggressive);
  }
}
