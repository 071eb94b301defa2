/*
 * Builds a title bar: an outer panel holding a gradient panel with the title label and, when a
 * Wrapper is given, a component the Wrapper builds from that panel. The active flag drives the
 * gradient and the label color through updateAppearance. updateAppearance uses the label and panel
 * that build creates, so build must run before setActive, setTitle or updateAppearance. With the
 * clean style on and a platform that suppresses title highlighting, updateAppearance changes
 * nothing.
 */
package norterex;

import java.awt.Color;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public final class SimpleTitleBar
{
  /**
   * Shared with GradientPanel: 3 pixels on the top, left and bottom, and 1 on the right.
   */
  static final Border emptyBorder = BorderFactory.createEmptyBorder(3, 3, 3, 1);
  
  private JLabel titleLabel;
  private GradientPanel titleBarPanel;
  private boolean active;
  /**
   * Computed once when the class is initialized, from Settings2 with Platform.usesCustomLook() as
   * the second argument.
   */
  public static final boolean cleanStyle = 
    Settings2.getBoolean("q.internalFrame.cleanStyle", Platform.usesCustomLook());
  

  public SimpleTitleBar() {}
  

  public void setActive(boolean active)
  {
    this.active = active;
    updateAppearance();
  }
  
  
  public void setTitle(String title)
  {
    titleLabel.setText(title);
  }
  
  
  public JComponent build(ItemGroup dependencies, Wrapper wrapper, Container comp)
  {
    if (comp == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    JComponent panel = ComponentFactory3.addPanel(comp);
    panel.setOpaque(false);
    
    titleBarPanel = createTitleBarPanel(wrapper, panel);
    
    GridBuilder gb2 = new GridBuilder(panel);
    gb2.addStretchRowInGroup(0, dependencies);
    
    gb2.addStretchColumn();
    gb2.placeComponent(titleBarPanel, 0, 0);
    
    // Applies the current active flag to the newly created panel and label.
    updateAppearance();
    
    return panel;
  }
  

  public void updateAppearance()
  {
    if (cleanStyle) {
      if (Platform.suppressesTitleHighlight()) {
        return;
      }
    }
    titleBarPanel.setGradient(active);
    titleLabel.setForeground(getTitleForeground(active));
    // Repaints the label's parent so the area around the label is redrawn too, not only the label.
    titleLabel.getParent().repaint();
  }
  

  private GradientPanel createTitleBarPanel(Wrapper wrapper, Container comp)
  {
    if (comp == null) { throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    GradientPanel titleBarPanel = new GradientPanel(getActiveBackground(), comp);
    

    // Kept in a field because setTitle and updateAppearance change the label later; 10 is
    // SwingConstants.LEADING as the horizontal alignment.
    titleLabel = new TitleLabel(this, null, 10);
    titleLabel.setOpaque(false);
    ComponentFactory3.attachComponent(titleLabel, titleBarPanel);
    
    GridBuilder gb = new GridBuilder(titleBarPanel);
    gb.addStretchRow();
    
    gb.addFixedColumn();
    gb.placeComponent(titleLabel, 0, 0);
    

    if (wrapper != null) {
      gb.addDefaultColumnPadding();
      gb.addStretchColumn();
      

      char schar = '\002';
      
      JComponent close = (JComponent) wrapper.wrap(titleBarPanel);
      gb.placeComponentFlags(close, 0, schar, false, false, false, true);
    }
    
    if (titleBarPanel == null) throw new IllegalStateException("@NotNull method must not return null");
    return titleBarPanel;
  }
  
  /**
   * Uses the look and feel's title background if one is set, otherwise its text highlight color,
   * and passes either through DialogLayout.deriveColor.
   */
  private Color getActiveBackground() {
    Color bg = UIManager.getColor("SimpleInternalFrame.activeTitleBackground");
    if (bg != null) {
      return DialogLayout.deriveColor(bg);
    }
    
    bg = UIManager.getColor("textHighlight");
    return DialogLayout.deriveColor(bg);
  }
  
  /**
   * Dedicated title keys win; otherwise the method uses the highlight text color when active and
   * the label color when inactive, and it returns null if neither key is set.
   */
  private Color getTitleForeground(boolean active) {
    Color fg = UIManager.getColor(active ? "SimpleInternalFrame.activeTitleForeground" : "SimpleInternalFrame.inactiveTitleForeground");
    if (fg != null) {
      return fg;
    }
    
    return UIManager.getColor(active ? "textHighlightText" : "Label.foreground");
  }
}
