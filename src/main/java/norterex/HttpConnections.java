/*
 * Opens a URLConnection for a URL, through an HTTP proxy when settings are given and enabled,
 * otherwise directly, and gives it a 30-second connect and read timeout.
 */
package norterex;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import org.jetbrains.annotations.NotNull;

/**
 * Opens web connections through the configured proxy.
 */
public final class HttpConnections {

  private static final int TIMEOUT_MILLIS = 30000;

  private HttpConnections() {
  }

  @NotNull
  public static URLConnection openConnection(@NotNull URL url, ProxySettings settings) throws IOException {
    final URLConnection connection;
    // Null settings mean a direct connection; the host is trimmed so blanks around the setting are
    // dropped.
    if (settings != null && settings.isEnabled()) {
      connection = url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(settings.getHost().trim(), settings.getPort())));
    } else {
      connection = url.openConnection();
    }
    connection.setConnectTimeout(TIMEOUT_MILLIS);
    connection.setReadTimeout(TIMEOUT_MILLIS);
    return connection;
  }
}
