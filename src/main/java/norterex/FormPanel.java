package norterex;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * A panel that shows one of its child panels at a time, sized for the largest.
 */
public final class FormPanel extends JPanel {

  private final CardLayout cards = new CardLayout();
  private final Map names = new IdentityHashMap();

  public FormPanel(@NotNull Container parent) {
    setLayout(cards);
    setOpaque(false);
    ComponentFactory3.attachComponent(this, parent);
  }

  @Override
  protected void addImpl(Component component, Object constraints, int index) {
    // every child becomes a card of its own
    final String name = constraints instanceof String ? (String) constraints : "card" + names.size();
    names.put(component, name);
    super.addImpl(component, name, index);
  }

  /**
   * Shows the child and hides the others.
   */
  public void show(@NotNull JComponent child) {
    final String name = (String) names.get(child);
    if (name != null) {
      cards.show(this, name);
    }
  }
}
