/*
 * Holds the update check switch, the time of the last check, the interval in milliseconds and a
 * nested ProxySettings, and writes and reads them under fixed keys. createDescriptor registers
 * both classes by name so that stored settings can be created again.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Whether and how often the program looks for a new version, and the proxy its web requests
 * use.
 */
public final class UpdateCheckSettings implements Settings3 {

  /** One day. */
  public static final long DEFAULT_INTERVAL = 24L * 60 * 60 * 1000;

  /**
   * ProxySettings is registered too because writeSettings stores it as a nested object, which
   * reading must create again.
   */
  public static SettingsDescriptor createDescriptor() {
    final SettingsRegistry registry = new SettingsRegistry();
    registry.register("UpdateCheckSettings", UpdateCheckSettings.class, new SettingsFactory() {
      public Settings3 create() {
        return new UpdateCheckSettings();
      }
    });
    registry.register("ProxySettings", ProxySettings.class, new SettingsFactory() {
      public Settings3 create() {
        return new ProxySettings();
      }
    });
    return registry;
  }

  private boolean checkEnabled = true;
  private long lastCheckTime;
  /**
   * DEFAULT_INTERVAL is 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
   */
  private long checkInterval = DEFAULT_INTERVAL;
  private ProxySettings proxySettings = new ProxySettings();

  public boolean isCheckEnabled() {
    return checkEnabled;
  }

  public void setCheckEnabled(boolean checkEnabled) {
    this.checkEnabled = checkEnabled;
  }

  public long getLastCheckTime() {
    return lastCheckTime;
  }

  public void setLastCheckTime(long lastCheckTime) {
    this.lastCheckTime = lastCheckTime;
  }

  public long getCheckInterval() {
    return checkInterval;
  }

  public void setCheckInterval(long checkInterval) {
    this.checkInterval = checkInterval;
  }

  @NotNull
  public ProxySettings getProxySettings() {
    return proxySettings;
  }

  @NotNull
  public ProxySettings getSettings() {
    return proxySettings;
  }

  public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
    writer.writeBoolean("checkEnabled", checkEnabled);
    writer.writeLong("lastCheckTime", lastCheckTime);
    writer.writeLong("checkInterval", checkInterval);
    writer.writeObject("proxy", proxySettings);
  }

  /**
   * Each read passes the current value as default, so a missing key keeps the field as it was.
   */
  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    checkEnabled = reader.readBoolean("checkEnabled", checkEnabled);
    lastCheckTime = reader.readLong("lastCheckTime", lastCheckTime);
    checkInterval = reader.readLong("checkInterval", checkInterval);
    final ProxySettings proxy = (ProxySettings) reader.readObject("proxy", proxySettings);
    // A null proxy keeps the existing object, so proxySettings never becomes null.
    if (proxy != null) {
      proxySettings = proxy;
    }
  }
}
