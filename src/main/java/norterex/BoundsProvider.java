package norterex;

/**
 * Supplies stored window and dialog bounds together with the defaults they are based on.
 */
public interface BoundsProvider {

  WindowState getWindowBounds();

  WindowState getDialogBounds();

  FrameLayouts getDefaults();

}
