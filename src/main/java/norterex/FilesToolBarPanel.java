/*
 * Dockable frame content for FileListView. createComponent adds a toolbar named files to the host,
 * wraps it in a ToolBarManager and lets configureTitleBar fill it. getTags reports the owner's
 * table as the panel's only tag.
 */
package norterex;

import java.awt.Container;
import java.util.Collections;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JToolBar;

class FilesToolBarPanel extends DockableFrameContent {
  final FileListView owner;

  FilesToolBarPanel(FileListView owner, String id, String title) {
    super(id, title);
    this.owner = owner;
  }

  public Set getTags() {
    // Reads owner.table at call time. Before FileListView.createPanel has built the table, this
    // yields a set holding null.
    Set tags = Collections.singleton(this.owner.table);

    if (tags == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return tags;
  }

  @Override
  public JComponent createComponent(Container host) {
    if (host == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      JToolBar toolbar = ComponentFactory3.addToolBar("files", host);
      ToolBarManager manager = ToolBarManager.create(toolbar, ToolBarStyle.DEFAULT);

      this.configureTitleBar(manager);

      if (toolbar == null) {
        throw new IllegalStateException("@NotNull method must not return null");
      }

      return toolbar;
    }
  }
}
