package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The menus of a window's menu bar, from which the bar of each window is built.
 */
public final class MenuBarBuilder {

  private final List menus = new ArrayList();
  private boolean finished;

  public void add(@NotNull MenuDefinition menu) {
    if (menu == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    Assertions.check(!finished);
    menus.add(menu);
  }

  public void addMenu(@NotNull MenuDefinition menu) {
    add(menu);
  }

  /**
   * Ends the definition of every menu.
   */
  public void finish() {
    for (Iterator it = menus.iterator(); it.hasNext();) {
      ((MenuDefinition) it.next()).finish();
    }
    finished = true;
  }

  /**
   * Builds the menu bar from the actions registered in the registry; a menu with an id is handed
   * to the registrar, which completes it, as it does with the window list.
   */
  @NotNull
  public JMenuBar build(@NotNull Window2 registry, @Nullable MenuRegistrar registrar) {
    final JMenuBar bar = new JMenuBar();
    for (Iterator it = menus.iterator(); it.hasNext();) {
      final MenuDefinition definition = (MenuDefinition) it.next();
      final JMenu menu = definition.buildMenu(registry, null);
      if (definition.getId() != null && registrar != null) {
        registrar.register(definition.getId(), menu);
      } else if (menu.getMenuComponentCount() == 0) {
        continue;
      }
      bar.add(menu);
    }
    return bar;
  }

  /**
   * Hands every menu to the visitor.
   */
  public void build(@NotNull MenuVisitor visitor) {
    visit(visitor);
  }

  public void visit(@NotNull MenuVisitor visitor) {
    for (Iterator it = menus.iterator(); it.hasNext();) {
      visitor.visitMenu((MenuDefinition) it.next());
    }
  }
}
