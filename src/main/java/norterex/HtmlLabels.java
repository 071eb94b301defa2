package norterex;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Read-only HTML text blocks in dialogs; links open in the browser.
 */
public final class HtmlLabels {

  private HtmlLabels() {
  }

  /**
   * A non-editable HTML pane with the background and font of parent, wrapped at width pixels and
   * added to parent.
   */
  public static JComponent create(String html, int width, JComponent parent) {
    final JEditorPane pane = new JEditorPane("text/html", html.startsWith("<html>") ? html : "<html>" + html + "</html>");
    pane.setEditable(false);
    pane.setFocusable(false);
    pane.setOpaque(false);
    pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    pane.setFont(parent != null ? parent.getFont() : UIManager.getFont("Label.font"));
    final Color foreground = UIManager.getColor("Label.foreground");
    if (foreground != null) {
      pane.setForeground(foreground);
    }
    pane.setSize(width, Short.MAX_VALUE);
    pane.setPreferredSize(new java.awt.Dimension(width, pane.getPreferredSize().height));
    pane.addHyperlinkListener(new HyperlinkListener() {
      public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null && java.awt.Desktop.isDesktopSupported()) {
          try {
            java.awt.Desktop.getDesktop().browse(e.getURL().toURI());
          } catch (Exception ex) {
            // the link is not opened
          }
        }
      }
    });
    return parent != null ? ComponentFactory3.attachComponent(pane, parent) : pane;
  }
}
