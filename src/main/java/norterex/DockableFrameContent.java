/*
 * Base for content shown in a docking frame: an id, a title and a tab title reported to listeners
 * through property change events, and an opaque panel. setFrame must be called before
 * configureTitleBar or getComponent, since both read the frame. Subclasses build the real
 * component in createComponent, which getComponent calls and stores. DialogLayout styling is
 * applied to that component once, by whichever of the two calls first finds both the component and
 * the frame's title label.
 */
package norterex;

import com.jidesoft.docking.DockableFrame;

import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public abstract class DockableFrameContent implements FrameContentInfo {
  private final PropertyChangeSupport changes;
  private final String id;
  private final JComponent panel;
  private String title;
  private String tabTitle;
  private DockableFrame frame;
  private JComponent component;
  private boolean titleInstalled;

  public DockableFrameContent(String id, String title) {
    this.changes = new PropertyChangeSupport(this);
    this.id = id;
    this.title = title;
    this.tabTitle = title;
    this.panel = OpaquePanel.createPanel();
  }

  public String getId() {
    return this.id;
  }

  @NotNull
  public Set getTags() {
    Set result = Collections.emptySet();
    return result;
  }

  public final String getTitle() {
    return this.title;
  }

  public final void setTitle(String title) {
    String oldTitle = this.title;
    this.title = title;
    // Null-safe comparison means an unchanged value, null over null included, fires no event.
    if(!CompareUtils2.equalsNullSafe((Object)title, (Object)oldTitle)) {
      this.changes.firePropertyChange("title", oldTitle, title);
    }

  }

  public final String getTabTitle() {
    return this.tabTitle;
  }

  public final void setTabTitle(String tabTitle) {
    String oldTabTitle = this.tabTitle;
    this.tabTitle = tabTitle;
    if(!CompareUtils2.equalsNullSafe((Object)tabTitle, (Object)oldTabTitle)) {
      this.changes.firePropertyChange("tabTitle", oldTabTitle, tabTitle);
    }

  }

  public final JComponent getPanel() {
    return this.panel;
  }

  /**
   * The components the focus goes to when the frame is selected, the first one first: the first
   * focusable component of its panel, else the panel.
   */
  @NotNull
  public Set getFocusComponents() {
    JComponent focusable = DialogLayout.findFocusable(this.panel);
    return Collections.singleton(focusable != null ? focusable : this.panel);
  }

  void setFrame(DockableFrame frame) {
    this.frame = frame;
  }

  public final void addChangeListener(@NotNull PropertyChangeListener listener) {
    this.changes.addPropertyChangeListener(listener);
  }

  /**
   * Each button registers itself as a listener on the frame, so a second call adds duplicate
   * buttons and listeners.
   */
  public final void configureTitleBar(ToolBarManager toolBar) {
    toolBar.setGlue(false);
    toolBar.addItem(new AutohideToggle(this.frame));
    toolBar.addItem(new MaximizeToggle(this.frame));
    toolBar.addItem(new CloseFrame(this.frame));
    this.installTitleComponent();
  }

  JComponent getComponent(Container parent) {
    this.component = this.createComponent(parent);
    this.installTitleComponent();
    return this.component;
  }

  private void installTitleComponent() {
    // The flag limits styling to once. Once a component exists, the frame must already be set, or
    // frame.getTitleLabelComponent throws NullPointerException.
    if(!this.titleInstalled && this.component != null && this.frame.getTitleLabelComponent() != null) {
      DialogLayout.applyStyle(this.component);
      this.titleInstalled = true;
    }

  }

  public abstract JComponent createComponent(Container parent);
}
