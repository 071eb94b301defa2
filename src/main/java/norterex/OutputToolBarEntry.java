/*
 * Dockable frame content whose component is the output toolbar. createComponent builds the toolbar
 * in the given area and also stores it in outputPane.toolBar so the pane can reach it; getKeys
 * returns only the pane's tree.
 */
package norterex;

import java.awt.Container;
import java.util.Collections;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class OutputToolBarEntry extends DockableFrameContent {

  final OutputPane outputPane;

  OutputToolBarEntry(OutputPane outputPane, String key, String title) {
    super(key, title);
    this.outputPane = outputPane;
  }

  public Set getKeys() {
    return Collections.singleton(outputPane.tree);
  }

  @Override
  @NotNull
  public JComponent createComponent(@NotNull Container area) {
    outputPane.toolBar = ComponentFactory3.addToolBar("output", area);
    return outputPane.toolBar;
  }

}
