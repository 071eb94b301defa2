/*
 * Opens a URL with the AWT desktop browse action where it is supported, or else runs open on macOS
 * or xdg-open on other systems except Windows.
 */
package norterex;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.jetbrains.annotations.NotNull;

/**
 * Opens web pages in the system's browser.
 */
public final class BrowserOpener {

  private static final Logger2 LOG = LoggerFactory.getLogger("norterex.browser");

  private BrowserOpener() {
  }

  /**
   * @return whether a browser was started
   */
  public static boolean open(@NotNull String url) {
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(new URI(url));
        // True only means the process started, not that a page appeared.
        return true;
      }
      // Windows gets no command, so it falls through to false.
      final String command = Platform.isMac() ? "open" : Platform.isWindows() ? null : "xdg-open";
      if (command != null) {
        new ProcessBuilder(command, url).start();
        return true;
      }
    } catch (IOException e) {
      LOG.warn("could not open " + url, e);
    } catch (URISyntaxException e) {
      LOG.warn("invalid URL " + url, e);
    } catch (UnsupportedOperationException e) {
      LOG.warn("no browser for " + url, e);
    }
    // Reached after a logged failure or when no way to open the page exists.
    return false;
  }
}
