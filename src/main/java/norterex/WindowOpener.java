/*
 * Opens the About panel for an owner window on the event thread, allowing one at a time: a request
 * while one is open brings that panel's owner window to the front instead.
 */
package norterex;

import java.awt.Window;

public final class WindowOpener {

  private final Settings settings;
  private final LicenseInfo sessionContext;
  private final Preferences2 settingsDoc;

  /**
   * Non-null only while AboutPanel.show runs; the finally block clears it even when show throws.
   */
  private DialogOwner currentWindow;

  public WindowOpener(Settings settings, LicenseInfo sessionContext,
                      Preferences2 settingsDoc) {
    if (settings == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (sessionContext == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.settingsDoc = settingsDoc;
    this.settings = settings;
    this.sessionContext = sessionContext;
  }

  public void open(DialogOwner ownerWindow) {
    if (ownerWindow == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    EdtRunner.assertEventThread();
    if (currentWindow != null) {
      // The owner from the first request must still have a window; notNull fails otherwise.
      Window w = (Window) Assertions.notNull(currentWindow.getWindow());
      w.toFront();
      return;
    }
    currentWindow = ownerWindow;

    try {
      new AboutPanel(settings, sessionContext, settingsDoc, ownerWindow).show();
    } finally {
      currentWindow = null;
    }
  }

}
