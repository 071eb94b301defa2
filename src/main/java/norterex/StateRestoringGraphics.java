/*
 * Wraps a Graphics2D so a painter can change drawing attributes and later undo them with restore.
 * Each recording setter saves the delegate's value the first time that attribute changes, then
 * forwards the call; later changes leave the saved value alone, so restore returns the delegate to
 * its state before the first change. Only stroke, rendering hints, color, transform, paint,
 * composite, background and font are recorded; every other call, including translate, rotate,
 * scale, clip and XOR mode, is forwarded unrecorded. Getters read the delegate, so they report
 * current values.
 */
package norterex;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.HashMap;
import java.util.Map;

public class StateRestoringGraphics extends Graphics2D {
  /**
   * Receives every call; this wrapper keeps no drawing state of its own beyond the saved values.
   */
  private final Graphics2D delegate;

  /**
   * For each saved field, null means the attribute has not changed since construction or the last
   * restore; a non-null value is what restore puts back.
   */
  private Stroke savedStroke;
  /**
   * Maps a hint key to the value the delegate had before the first change to that key; created on
   * first use.
   */
  private Map savedHints;
  private Color savedColor;
  private AffineTransform savedTransform;
  private Paint savedPaint;
  private Composite savedComposite;
  private Color savedBackground;
  private Font savedFont;

  public StateRestoringGraphics(Graphics2D delegate) {
    this.delegate = delegate;
  }

  public Color getColor() {
    return delegate.getColor();
  }

  public void setBackground(Color color) {
    // Example: with a white background, setBackground(red) then setBackground(blue) saves white
    // once, and restore sets white again.
    if (savedBackground == null)
      savedBackground = delegate.getBackground();
    delegate.setBackground(color);
  }

  /**
   * Not recorded, so restore leaves the XOR mode as it is.
   */
  public void setXORMode(Color color) {
    delegate.setXORMode(color);
  }

  public Rectangle getClipBounds(Rectangle rect) {
    return delegate.getClipBounds(rect);
  }

  public void clipRect(int x, int y, int width, int height) {
    delegate.clipRect(x, y, width, height);
  }

  public void setRenderingHint(RenderingHints.Key key, Object value) {
    // A key already saved keeps its first value, so several changes to the same hint still restore
    // to the original.
    if (savedHints == null)
      savedHints = new HashMap();
    if (savedHints.get(key) == null)
      savedHints.put(key, getRenderingHint(key));
    delegate.setRenderingHint(key, value);
  }

  public Shape getClip() {
    return delegate.getClip();
  }

  public void setColor(Color c) {
    // Saves the color only on the first change after construction or after restore.
    if (savedColor == null)
      savedColor = delegate.getColor();
    delegate.setColor(c);
  }

  /**
   * Forwarded without recording, so hints merged in here are not undone by restore.
   */
  public void addRenderingHints(Map hints) {
    delegate.addRenderingHints(hints);
  }

  public void rotate(double theta) {
    delegate.rotate(theta);
  }

  public void rotate(double theta, double x, double y) {
    delegate.rotate(theta, x, y);
  }

  public AffineTransform getTransform() {
    return delegate.getTransform();
  }

  public void setPaint(Paint paint) {
    // Reads the prior paint through this wrapper's getter, which returns the delegate's paint.
    if (savedPaint == null)
      savedPaint = getPaint();
    delegate.setPaint(paint);
  }

  public void clearRect(int x, int y, int width, int height) {
    delegate.clearRect(x, y, width, height);
  }

  public void drawChars(char[] data, int offset, int length, int x, int y) {
    delegate.drawChars(data, offset, length, x, y);
  }

  public void drawBytes(byte[] data, int offset, int length, int x, int y) {
    delegate.drawBytes(data, offset, length, x, y);
  }

  /**
   * Returns the delegate's own new Graphics, not a wrapper, so changes made on it are neither
   * recorded nor undone by restore.
   */
  public Graphics create(int x, int y, int width, int height) {
    return delegate.create(x, y, width, height);
  }

  public void scale(double sx, double sy) {
    delegate.scale(sx, sy);
  }

  public void drawRoundRect(
      int x, int y, int width, int height, int arcWidth, int arcHeightback) {
    delegate.drawRoundRect(x, y, width, height, arcWidth, arcHeightback);
  }

  public String toString() {
    return delegate.toString();
  }

  public void drawString(
      AttributedCharacterIterator iterator, float x, float y) {
    delegate.drawString(iterator, x, y);
  }

  public void fill3DRect(
      int x, int y, int width, int height, boolean raised) {
    delegate.fill3DRect(x, y, width, height, raised);
  }

  public void fillArc(int x, int y, int width, int height, int startAngle,
      int arcAngle) {
    delegate.fillArc(x, y, width, height, startAngle, arcAngle);
  }

  public void draw3DRect(int x, int y, int width, int height, boolean raised) {
    delegate.draw3DRect(x, y, width, height, raised);
  }

  public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
      int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
    return delegate.drawImage(
        img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
  }

  public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
      int sx1, int sy1, int sx2, int sy2, Color bgcolor,
      ImageObserver observer) {
    return delegate.drawImage(
        img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
  }

  public void dispose() {
    delegate.dispose();
  }

  public boolean drawImage(Image img, int x, int y, Color bgcolor,
      ImageObserver observer) {
    return delegate.drawImage(img, x, y, bgcolor, observer);
  }

  public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
    return delegate.drawImage(img, x, y, observer);
  }

  public void drawPolygon(Polygon polygon) {
    delegate.drawPolygon(polygon);
  }

  public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
    delegate.drawPolyline(xPoints, yPoints, nPoints);
  }

  public boolean drawImage(Image img, int x, int y, int width, int height,
      ImageObserver observer) {
    return delegate.drawImage(img, x, y, width, height, observer);
  }

  public boolean drawImage(Image img, int x, int y, int width, int height,
      Color bgcolor, ImageObserver observer) {
    return delegate.drawImage(img, x, y, width, height, bgcolor, observer);
  }

  public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
    delegate.drawPolygon(xPoints, yPoints, nPoints);
  }

  public void draw(Shape s) {
    delegate.draw(s);
  }

  public void fill(Shape s) {
    delegate.fill(s);
  }

  public void clip(Shape s) {
    delegate.clip(s);
  }

  public Composite getComposite() {
    return delegate.getComposite();
  }

  public boolean drawImage(Image img, AffineTransform xform,
      ImageObserver observer) {
    return delegate.drawImage(img, xform, observer);
  }

  public void setComposite(Composite comp) {
    // Like the other recording setters, it keeps the composite that was in effect before the first
    // change.
    if (savedComposite == null)
      savedComposite = delegate.getComposite();
    delegate.setComposite(comp);
  }

  public void drawString(String s, int x, int y) {
    delegate.drawString(s, x, y);
  }

  public void drawString(String s, float x, float y) {
    delegate.drawString(s, x, y);
  }

  public void drawString(AttributedCharacterIterator iterator, int x, int y) {
    delegate.drawString(iterator, x, y);
  }

  public void setRenderingHints(Map hints) {
    if (savedHints == null)
      savedHints = new HashMap();
    // Before the delegate replaces its hints, saves the current value of each key the new map
    // names; as with a single hint, the first saved value for a key wins.
    for (Object o : hints.keySet()) {
      RenderingHints.Key key = (RenderingHints.Key) o;
      if (savedHints.get(key) == null)
        savedHints.put(key, getRenderingHint(key));
    }
    delegate.setRenderingHints(hints);
  }

  public void drawLine(int x1, int y1, int x2, int y2) {
    delegate.drawLine(x1, y1, x2, y2);
  }

  public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
    return delegate.hit(rect, s, onStroke);
  }

  public void setStroke(Stroke s) {
    // Saves via getStroke, which reads the delegate.
    if (savedStroke == null)
      savedStroke = getStroke();
    delegate.setStroke(s);
  }

  public void drawRect(int x, int y, int width, int height) {
    delegate.drawRect(x, y, width, height);
  }

  public void finalize() {
    delegate.finalize();
  }

  public void drawArc(int x, int y, int width, int height, int startAngle,
      int arcAngle) {
    delegate.drawArc(x, y, width, height, startAngle, arcAngle);
  }

  public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
    delegate.drawImage(img, op, x, y);
  }

  public void drawOval(int x, int y, int width, int height) {
    delegate.drawOval(x, y, width, height);
  }

  public GraphicsConfiguration getDeviceConfiguration() {
    return delegate.getDeviceConfiguration();
  }

  public void drawGlyphVector(GlyphVector gv, float x, float y) {
    delegate.drawGlyphVector(gv, x, y);
  }

  public void setClip(Shape clip) {
    delegate.setClip(clip);
  }

  public void setClip(int x, int y, int width, int height) {
    delegate.setClip(x, y, width, height);
  }

  public FontMetrics getFontMetrics(Font f) {
    return delegate.getFontMetrics(f);
  }

  public void fillRoundRect(
      int x, int y, int width, int height, int arcWidth, int arcHeight) {
    delegate.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
  }

  public void translate(int x, int y) {
    delegate.translate(x, y);
  }

  public void setTransform(AffineTransform transform) {
    // restore returns to this saved transform, which also undoes any translate, rotate, scale or
    // shear made after the first setTransform; without a setTransform call, those calls are not
    // undone.
    if (savedTransform == null)
      savedTransform = getTransform();
    delegate.setTransform(transform);
  }

  public void fillOval(int x, int y, int width, int height) {
    delegate.fillOval(x, y, width, height);
  }

  public void translate(double tx, double ty) {
    delegate.translate(tx, ty);
  }

  public Rectangle getClipBounds() {
    return delegate.getClipBounds();
  }

  public Stroke getStroke() {
    return delegate.getStroke();
  }

  public void setPaintMode() {
    delegate.setPaintMode();
  }

  public void fillRect(int x, int y, int width, int height) {
    delegate.fillRect(x, y, width, height);
  }

  public void copyArea(int x, int y, int width, int height, int dx, int dy) {
    delegate.copyArea(x, y, width, height, dx, dy);
  }

  public void shear(double shx, double shy) {
    delegate.shear(shx, shy);
  }

  public void fillPolygon(Polygon polygon) {
    delegate.fillPolygon(polygon);
  }

  public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
    delegate.drawRenderableImage(img, xform);
  }

  public Paint getPaint() {
    return delegate.getPaint();
  }

  public void drawRenderedImage(RenderedImage image, AffineTransform xform) {
    delegate.drawRenderedImage(image, xform);
  }

  public FontRenderContext getFontRenderContext() {
    return delegate.getFontRenderContext();
  }

  public Object getRenderingHint(RenderingHints.Key key) {
    return delegate.getRenderingHint(key);
  }

  public Color getBackground() {
    return delegate.getBackground();
  }

  public Font getFont() {
    return delegate.getFont();
  }

  public boolean hitClip(int x, int y, int width, int height) {
    return delegate.hitClip(x, y, width, height);
  }

  public Rectangle getClipRect() {
    return delegate.getClipRect();
  }

  public void setFont(Font font) {
    // Keeps the font from before the first change, however many fonts are set afterwards.
    if (savedFont == null)
      savedFont = delegate.getFont();
    delegate.setFont(font);
  }

  public Graphics create() {
    return delegate.create();
  }

  public FontMetrics getFontMetrics() {
    return delegate.getFontMetrics();
  }

  public RenderingHints getRenderingHints() {
    return delegate.getRenderingHints();
  }

  public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
    delegate.fillPolygon(xPoints, yPoints, nPoints);
  }

  public void transform(AffineTransform transform) {
    delegate.transform(transform);
  }

  /**
   * Puts back each recorded attribute and clears its record, so the wrapper can be reused: the
   * next change records the delegate's state at that time. Attributes that were never changed are
   * left as they are.
   */
  public void restore() {
    // Each saved hint key is reset to its saved value, and the whole map is then dropped.
    if (savedHints != null) {
      for (Object o : savedHints.keySet()) {
        RenderingHints.Key key = (RenderingHints.Key) o;
        delegate.setRenderingHint(key, savedHints.get(key));
      }
      savedHints = null;
    }

    if (savedStroke != null) {
      delegate.setStroke(savedStroke);
      savedStroke = null;
    }
    // Example: with black as the original color, setColor(red) then restore leaves the delegate
    // black and savedColor null.
    if (savedColor != null) {
      delegate.setColor(savedColor);
      savedColor = null;
    }
    if (savedTransform != null) {
      delegate.setTransform(savedTransform);
      savedTransform = null;
    }
    if (savedPaint != null) {
      delegate.setPaint(savedPaint);
      savedPaint = null;
    }
    if (savedComposite != null) {
      delegate.setComposite(savedComposite);
      savedComposite = null;
    }
    if (savedBackground != null) {
      delegate.setBackground(savedBackground);
      savedBackground = null;
    }
    if (savedFont != null) {
      delegate.setFont(savedFont);
      savedFont = null;
    }
  }
}
