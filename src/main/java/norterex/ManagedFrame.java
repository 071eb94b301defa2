/*
 * Wraps a Swing frame window and ties its lifecycle and geometry to a shared WindowState model.
 * FrameWindow forwards component, state and window events here; the handlers keep the model's
 * bounds and maximize bits current, run the onOpening, onActivated, onClosing and onClosed hooks,
 * and let onClosing veto a close. A static table maps each model to the frames attached to it;
 * attach fills it, onClosed empties it, and it also serves to place new frames away from existing
 * ones. Construction asserts the event dispatch thread.
 */
package norterex;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

public class ManagedFrame {
  private static final Logger2 log =
      LoggerFactory.getLogger("q.frame");

  /**
   * Keyed by model identity; each set holds the frames currently attached to that model, and a
   * model's entry is removed once its set empties.
   */
  private static final Map<WindowState,Set<ManagedFrame>> frameOwners =
      IdentityMaps.create();

  public static final ActionKey closeCommand = ActionKey.of("file-close");

  public static final ActionKey minimizeCommand =
      ActionKey.of("window-minimize");

  /**
   * Cmd-W on Mac, Ctrl-F4 elsewhere.
   */
  public static final KeyStroke closeKey = Platform.isMac()
      ? KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.META_MASK)
      : KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK);

  /**
   * Cmd-M on Mac; elsewhere null, so the minimize item gets no accelerator.
   */
  public static final KeyStroke minimizeKey = Platform.isMac()
      ? KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.META_MASK)
      : null;

  public static void addCloseItem(@NotNull MenuDefinition menu,
      @NotNull ActionManager actions) {
    addMenuItem(menu, actions, closeCommand,
        DialogStrings.getClose(), "Close this window.")
        .withAccelerator(closeKey);
  }

  public static void addMinimizeItem(@NotNull MenuDefinition menu,
      @NotNull ActionManager actions) {
    addMenuItem(menu, actions, minimizeCommand,
        "Minimize", "Minimize this window.")
        .withAccelerator(minimizeKey);
  }

  /**
   * Places a window of the preferred size inside the screen's usable window area, at a point that
   * avoids the bounds of the other registered, non-maximized frames.
   */
  public static Rectangle computeInitialBounds(Dimension preferredSize,
      MainWindow owner) {
    Rectangle bounds =
        GraphicsEnvironment.getLocalGraphicsEnvironment().
          getMaximumWindowBounds();
    return new Rectangle(findFreePosition(owner, preferredSize, bounds),
        preferredSize);
  }

  /**
   * Registers the key on the menu and returns the item builder so callers can chain an
   * accelerator.
   */
  private static MenuItemBuilder addMenuItem(MenuDefinition menu,
      ActionManager actions, ActionKey actionKey,
      String title, String description) {
    menu.addAction(actionKey);
    return actions.createItem(actionKey, title, description);
  }

  /**
   * Every frame attached to any model counts as an obstacle, except myFrame itself and frames with
   * either maximize bit set.
   */
  private static Point findFreePosition(ManagedFrame myFrame,
      Dimension frameSize, Rectangle windowBounds) {
    final PlacementFinder finder = new PlacementFinder(windowBounds);

    for (WindowState key : frameOwners.keySet())
      for (ManagedFrame frame : frameOwners.get(key)) {
        if (frame == myFrame)
          continue;
        if ((frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0)
          continue;
        finder.addObstacle(frame.frame.getBounds());
      }

    return finder.findPlacement(frameSize);
  }

  // == instance: ================================================================

  final FrameWindow frame;
  private boolean initialized;
  /**
   * Set on WINDOW_OPENED; onClosing runs only while it is true, and a closing pass that is not
   * cancelled clears it, so a second closing event does nothing.
   */
  private boolean opened;
  /**
   * Makes onClosed run once even if WINDOW_CLOSED arrives twice.
   */
  private boolean closeHandled;
  private boolean disposed;
  /**
   * The model this frame reports bounds and state to; null until attach and again after
   * unregister, which turns the component and state handlers into no-ops.
   */
  private WindowState attachedModel;

  public ManagedFrame() {
    EdtRunner.assertEdt();
    this.frame = new FrameWindow(this);
  }

  public String toString() {
    return frame.getTitle() + " (" + getClass().getName() + ")";
  }

  public final JFrame getFrame() {
    return frame;
  }

  protected final Dimension getPreferredFrameSize() {
    return frame.getPreferredSize();
  }

  public void setFrameIcon(Image icon) {
    if (Platform.isMac())
      return;
    frame.setIconImage(icon);
  }

  public final boolean isFrameActive() {
    return frame.isActive();
  }

  public final boolean isDisposed() {
    return disposed;
  }

  public final void setWindowModified(boolean isModified) {
    frame.getRootPane().putClientProperty("windowModified", isModified);
  }

  public final JMenuBar getFrameMenuBar() {
    return frame.getJMenuBar();
  }

  protected final void setFrameMenuBar(JMenuBar menuBar) {
    frame.setJMenuBar(menuBar);
  }

  public final String getFrameTitle() {
    return frame.getTitle();
  }

  public final int getExtendedState() {
    return frame.getExtendedState();
  }

  public final void setExtendedState(int extendedState) {
    frame.setExtendedState(extendedState);
  }

  /**
   * Clears only the iconified bit and keeps the maximize bits: state 7 (iconified and maximized
   * both ways) becomes 6, then the frame is raised.
   */
  public void deiconify() {
    int state = getExtendedState();
    if ((state & Frame.ICONIFIED) != 0)
      frame.setExtendedState(state & ~Frame.ICONIFIED);
    bringToFront();
  }

  /**
   * Listeners are notified before the window is shown; a disposed frame fails the check.
   */
  public final void showFrame() {
    Assertions.check(!disposed);
    WindowRegistry.instance.notifyListeners();
    frame.show();
  }

  public final Action3 createCloseAction() {
    return new CloseAction(this);
  }

  public final Action3 createMaximizeAction() {
    return new MaximizeAction(this);
  }

  /** A new action closing this frame. */
  public final Action3 getCloseAction() {
    return createCloseAction();
  }

  /** A new action iconifying this frame or restoring it. */
  public final Action3 getMinimizeAction() {
    // Returns a MaximizeAction, which toggles the iconified bit.
    return new MaximizeAction(this);
  }

  /**
   * Runs onInit at most once; the flag is set only after onInit returns, so if it throws, a later
   * call runs it again.
   */
  public final void initialize() {
    if (initialized)
      return;
    onInit(frame);
    initialized = true;
  }

  public void attach(@NotNull WindowState model, Rectangle bounds) {
    Assertions.check(attachedModel == null || attachedModel == model);
    attachedModel = model;
    // With no explicit bounds the stored maximize state is applied at once; with explicit bounds
    // it is applied only after setBounds at the end.
    if (bounds == null)
      applyState(model);

    // isFirst is true when no other frame was already registered for this model.
    boolean isFirst = register(model);
    Rectangle frameBounds = model.getBoundsFor(frame);
    // The model has no bounds for this frame: with none given, the frame stays registered but its
    // bounds are left untouched; otherwise the given bounds also become the model's.
    if (frameBounds == null) {
      if (bounds == null)
        return;
      frameBounds = bounds;
      model.setBounds(bounds);
    }

    frameBounds = DialogLayout.copy(frameBounds);
    // Two frames sharing a model would otherwise get identical bounds, so a later one gets a
    // position, computed from the stored location, that avoids the other registered frames.
    if (!isFirst) {
      Rectangle hint = DialogLayout.copy(frameBounds.getLocation());
      frameBounds.setLocation(findFreePosition(this,
          frameBounds.getSize(), hint));
    }
    frame.setBounds(frameBounds);
    if (bounds != null)
      applyState(model);
  }

  /**
   * Feeds a WINDOW_CLOSING event synchronously through FrameWindow.processWindowEvent, so a
   * programmatic close takes the same path as the user's close button, including onClosing and its
   * veto.
   */
  public void postClosingEvent() {
    WindowEvent e = new WindowEvent(frame, WindowEvent.WINDOW_CLOSING);
    frame.processWindowEvent(e);
  }

  public final void addFrameListener(WindowListener listener) {
    frame.addWindowListener(listener);
  }

  public final void removeFrameListener(WindowListener listener) {
    frame.removeWindowListener(listener);
  }

  public void bringToFront() {
    frame.toFront();
  }

  /**
   * Hides before disposing; FrameWindow.dispose then marks this frame disposed and runs onDispose
   * once.
   */
  protected final void hideAndDispose() {
    frame.setVisible(false);
    frame.dispose();
  }

  protected void applyMacLook() {
    if (!Platform.isMacJvm()
        || !MacLook.isEnabled())
      return;
    frame.getRootPane().putClientProperty("apple.awt.brushMetalLook",
        Boolean.TRUE);
  }

  protected void onInit(Container pane) {
  }

  public void onAddNotify() {
  }

  protected void onOpening() {
    log.debug("opening " + ComponentDebug.describe(this));
  }

  protected void onActivated() {
    log.info("activated " + ComponentDebug.describe(this));
  }

  /**
   * The default accepts the close by disposing; subclasses throw CloseCancelledException to keep
   * the window open, which makes handleWindowEvent return false.
   */
  protected void onClosing() throws CloseCancelledException {
    frame.dispose();
  }

  /**
   * Drops this frame from the model table, so it no longer counts as an obstacle when other frames
   * are placed.
   */
  protected void onClosed() {
    log.debug("closed " + ComponentDebug.describe(this));
    unregister();
  }

  protected void onDispose() {
  }

  /**
   * No-op unless MacLook is enabled; sets the minimum size reflectively and also uses it as the
   * preferred size.
   */
  protected final void setMinimumFrameSize(Dimension minSize) {
    if (!MacLook.isEnabled())
      return;
    Reflector.invoke(frame, "setMinimumSize", Dimension.class, minSize);
    frame.setPreferredSize(minSize);
  }

  public void setTitle(String title) {
    frame.setTitle(title);
  }

  /* package */ void handleComponentEvent(ComponentEvent e) {
    // Ignored when unattached or when either maximize bit is set, so maximized bounds never reach
    // the model.
    if (attachedModel == null
        || (getExtendedState() & Frame.MAXIMIZED_BOTH) != 0)
      return;
    switch (e.getID()) {
      case ComponentEvent.COMPONENT_MOVED:
        break;
      case ComponentEvent.COMPONENT_RESIZED:
        if (Platform.isMac())
          attachedModel.setState(Frame.NORMAL);
        break;
      // Other component events, such as shown or hidden, store nothing.
      default:
        return;
    }
    attachedModel.setBounds(frame.getBounds());
  }

  /* package */ void handleWindowStateEvent(WindowEvent e) {
    if (attachedModel == null)
      return;
    switch (e.getID()) {
      case WindowEvent.WINDOW_STATE_CHANGED:
        // Only the maximize bits are stored, so iconifying is never remembered: state 7 is saved
        // as 6, and 1 as 0.
        attachedModel.setState(getExtendedState()
            & Frame.MAXIMIZED_BOTH);
        break;
    }
  }

  /* package */ boolean handleWindowEvent(WindowEvent e) {
    switch (e.getID()) {
      case WindowEvent.WINDOW_ACTIVATED:
        onActivated();
        break;
      case WindowEvent.WINDOW_OPENED:
        onOpening();
        opened = true;
        break;
      case WindowEvent.WINDOW_CLOSING:
        try {
          if (opened)
            onClosing();
          opened = false;
        } catch (CloseCancelledException ex) {
          // opened stays true here, so a later close attempt runs onClosing again.
          return false;
        }
        break;
      case WindowEvent.WINDOW_CLOSED:
        if (closeHandled) {
          log.warn("WINDOW_CLOSED event was already processed, skipping this time");
          break;
        }
        onClosed();
        closeHandled = true;
        break;
    }
    return true;
  }

  /* package */ void markDisposed() {
    // The check and set happen under the lock so onDispose runs once even if dispose is called
    // repeatedly or from several threads; onDispose itself runs outside the lock.
    synchronized (this) {
      if (disposed)
        return;
      disposed = true;
    }
    onDispose();
  }

  /**
   * NORMAL (0) leaves the frame alone; otherwise the stored bits are set while the current
   * iconified bit is kept: a stored 6 on an iconified frame gives 6 | 1 = 7.
   */
  private void applyState(WindowState state) {
    int extendedState = state.getState();
    if (extendedState != Frame.NORMAL)
      frame.setExtendedState(
          extendedState | getExtendedState() & Frame.ICONIFIED);
  }

  /**
   * Creates the identity-compared set on first use; returns true when this frame is the set's only
   * member.
   */
  private boolean register(WindowState model) {
    Set<ManagedFrame> set = frameOwners.get(model);
    if (set == null) {
      set = new ComparatorSet<ManagedFrame>(Comparators.IDENTITY);
      frameOwners.put(model, set);
    }
    set.add(this);
    return set.size() == 1;
  }

  /**
   * Removing a frame that is not in its model's set fails an assertion; an emptied set is removed
   * so the table keeps no models without frames.
   */
  private void unregister() {
    if (attachedModel == null)
      return;

    Set<ManagedFrame> set = frameOwners.get(attachedModel);
    Assertions.checkNotNull(set);
    Assertions.check(set.remove(this));
    if (set.isEmpty())
      frameOwners.remove(attachedModel);
    attachedModel = null;
  }

}
