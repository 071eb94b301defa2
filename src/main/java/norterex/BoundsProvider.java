package norterex;

/**
 * Supplies stored window and dialog bounds together with the defaults they are based on.
 */
public interface BoundsProvider {

  WindowState getWindowBounds();

  WindowState getDialogBounds();

  LayoutStore getDefaults();

  /** The docking layouts of the log window. */
  default LayoutStore getLayoutProvider() {
    return getDefaults();
  }

  /** The bounds of the dialog that selects the branches the log shows. */
  default WindowState getRemoteOptions() {
    return getDialogBounds();
  }

}
