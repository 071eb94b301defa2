package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The HTTP proxy web requests go through; without a host they go directly.
 */
public final class ProxySettings implements Settings3 {

  private String host;
  private int port = 8080;

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public boolean isEnabled() {
    return host != null && host.trim().length() > 0;
  }

  public void writeSettings(@NotNull SettingsWriter writer) {
    writer.writeString("host", host);
    writer.writeInt("port", port);
  }

  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    host = reader.readString("host", host);
    port = reader.readInt("port", port);
  }
}
