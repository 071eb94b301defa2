/*
 * Remembers a window's bounds and state so the window can be restored, and saves them through a
 * settings writer and reader. When the window has a visible, usable owner, capture stores its
 * position as an offset from being centered on that owner, and computeBoundsFor adds the owner's
 * current centering back. With no usable owner, only the size is updated. apply uses the full
 * bounds only when they land on a screen; otherwise it restores the size and centers the window.
 * Integer.MIN_VALUE marks unset values, and several methods assert they run on the event thread.
 */
package norterex;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JFrame;

public class WindowState
  implements Settings3
{
  /**
   * Integer.MIN_VALUE means unset; width and height are also treated as unset when negative.
   */
  private int x = Integer.MIN_VALUE;
  
  private int y = Integer.MIN_VALUE;
  
  private int width = Integer.MIN_VALUE;
  
  private int height = Integer.MIN_VALUE;
  
  private int state;
  
  public WindowState() {}
  
  public Dimension getSize()
  {
    EdtRunner.assertEdt();
    if ((this.width < 0) || (this.height < 0)) {
      return null;
    }
    return new Dimension(this.width, this.height);
  }
  
  /**
   * A null size resets both dimensions to unset, so getSize and getBounds2 then return null.
   */
  public void setSize(Dimension size) {
    if (size != null) {
      this.width = size.width;
      this.height = size.height;
    } else {
      this.width = Integer.MIN_VALUE;
      this.height = Integer.MIN_VALUE;
    }
  }
  
  /**
   * Returns a new Rectangle on each call; computeBoundsFor shifts the returned object in place.
   */
  public Rectangle getBounds2() {
    EdtRunner.assertEdt();
    if ((this.x == Integer.MIN_VALUE) || (this.y == Integer.MIN_VALUE) || (this.width < 0) || (this
      .height < 0)) {
      return null;
    }
    return new Rectangle(this.x, this.y, this.width, this.height);
  }
  
  public void setBounds(Rectangle bounds) {
    EdtRunner.assertEdt();
    if (bounds != null) {
      this.x = bounds.x;
      this.y = bounds.y;
      this.width = bounds.width;
      this.height = bounds.height;
    } else {
      this.x = Integer.MIN_VALUE;
      this.y = Integer.MIN_VALUE;
      this.width = Integer.MIN_VALUE;
      this.height = Integer.MIN_VALUE;
    }
  }
  
  public int getState() {
    EdtRunner.assertEdt();
    // The mask 0x6 equals Frame.MAXIMIZED_BOTH, so other bits such as ICONIFIED (1) are dropped
    // from the stored value.
    return this.state & 0x6;
  }
  
  public void setState(int state) {
    EdtRunner.assertEdt();
    this.state = state;
  }
  
  /**
   * Returns null when nothing is stored or when the computed bounds are not on any screen.
   */
  public Rectangle getBoundsFor(Window window) {
    EdtRunner.assertEdt();
    Rectangle r = computeBoundsFor(window);
    if ((r == null) || (!isOnScreen(r))) {
      return null;
    }
    return r;
  }
  
  // Stored position is relative to the owner's center, if there is an owner.
  public Rectangle computeBoundsFor(Window window)
  {
    Rectangle r = getBounds2();
    if (r == null) {
      return null;
    }
    
    Window o = window != null ? window.getOwner() : null;
    if (o != null) {
      Rectangle bounds = o.getBounds();
      // Example: owner at x=100 with width 800, stored x=-50 with width 300: r.x = -50 + 100 + 400
      // - 150 = 300.
      r.x += bounds.x + bounds.width / 2 - r.width / 2;
      r.y += bounds.y + bounds.height / 2 - r.height / 2;
    }
    return r;
  }
  
  public void apply(Window window) {
    EdtRunner.assertEdt();
    
    Rectangle r = computeBoundsFor(window);
    
    // Unlike computeBoundsFor, this method needs a non-null window, since getOwner is called on it
    // directly.
    Window o = window.getOwner();
    if (!isUsableOwner(o)) {
      o = null;
    }
    
    // Full bounds are applied only with a usable owner and on-screen bounds; otherwise the stored
    // size is kept and the window is centered on its owner, or on the screen.
    if ((r != null) && (o != null) && (isOnScreen(r))) {
      window.setBounds(r);
      return;
    }
    
    Dimension d = getSize();
    if (d != null) {
      window.setSize(d);
    }
    
    if (o != null) {
      DialogLayout.centerOn(window, o.getBounds());
    } else {
      DialogLayout.center((Component) window);
    }
  }
  
  public void capture(Window window) {
    Window owner = window.getOwner();
    if ((owner == null) || (!isUsableOwner(owner))) {
      setSize(window.getSize());
      return;
    }
    
    Rectangle b1 = owner.getBounds();
    Rectangle b2 = window.getBounds();
    
    // Inverse of computeBoundsFor: the offset from the centered position is stored, so an offset
    // of 0,0 means centered on the owner.
    b2.x -= b1.x + b1.width / 2 - b2.width / 2;
    b2.y -= b1.y + b1.height / 2 - b2.height / 2;
    
    setBounds(b2);
  }
  
  private boolean isUsableOwner(Window window) {
    if (window == null) {
      return false;
    }
    if ((window instanceof JFrame)) {
      JFrame frame = (JFrame)window;
      // An iconified frame, or one under 10 pixels high, is not used as an anchor; apply then
      // centers the window on the screen, and capture stores only its size.
      if ((frame.getExtendedState() & JFrame.ICONIFIED) != 0) {
        return false;
      }
      if (frame.getSize().height < 10) {
        return false;
      }
    }
    return window.isVisible();
  }
  
  private static boolean isOnScreen(Rectangle bounds) {
    GraphicsEnvironment graphicsEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice[] devices = graphicsEnv.getScreenDevices();
    for (int i = 0; i < devices.length; i++) {
      if (isOnDevice(bounds, devices[i])) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Requires at least min(50, size) pixels of the window inside the screen on each axis, and its
   * top no more than 5 pixels above the screen's top. Example: screen 0..1920 with window x=1900
   * and width 400 gives h=50, and 1900 < 1870 fails.
   */
  private static boolean isOnDevice(Rectangle bounds, GraphicsDevice device) {
    int h = Math.min(50, bounds.width);
    int v = Math.min(50, bounds.height);
    GraphicsConfiguration config = device.getDefaultConfiguration();
    Rectangle screen = config.getBounds();
    
    return (bounds.x < screen.x + screen.width - h) && 
      (bounds.x + bounds.width > screen.x + h) && 
      (bounds.y < screen.y + screen
      .height - v) && 
      (bounds.y + bounds.height > screen.y + v) && 
      (bounds.y > screen.y - 5);
  }
  
  /**
   * Raw fields are written, Integer.MIN_VALUE markers included, so unset values come back unset
   * through readSettings.
   */
  public void writeSettings(SettingsWriter setter) {
    if (setter == null) { throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    setter.writeInt("x", this.x);
    setter.writeInt("y", this.y);
    setter.writeInt("width", this.width);
    setter.writeInt("height", this.height);
    
    setter.writeInt("maximized", this.state);
  }
  
  /**
   * Each readInt call is given the current field value as its second argument.
   */
  public void readSettings(SettingsReader getter) throws PropertyException {
    if (getter == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.x = getter.readInt("x", this.x);
    this.y = getter.readInt("y", this.y);
    this.width = getter.readInt("width", this.width);
    this.height = getter.readInt("height", this.height);
    
    this.state = getter.readInt("maximized", this.state);
  }
}
