/*
 * Shows a commit's files in a dockable table and keeps that table current. createPanel builds the
 * FilesToolBarPanel, the table model and the table. It must run before getTable, refreshRows,
 * setFiles or clearFiles, which all use model or panel. runAction hands the repository, commits
 * and target to a DelayedRefresher, and dispose cancels it. setFiles and clearFiles fill the table
 * and update the tab title.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class FileListView {
  private final DelayedRefresher refresher;
  private final PathResolver2 repository;
  private ListTableModel model;
  private DockableFrameContent panel;
  /**
   * Package-private so FilesToolBarPanel.getTags can read it. It stays null until createPanel
   * runs.
   */
  Table table;

  public FileListView(PathResolver2 repository, RepositoryFactory2 owner, DialogOwner filter, Attributes callback) {
    if (repository == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (owner == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else if (filter == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else if (callback == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    } else {
      this.repository = repository;
      // The refresher is given this view along with the owner, filter and callback.
      this.refresher = new DelayedRefresher(this, owner, filter, callback);
    }
  }

  /**
   * Reads the table back from the model, which exists only after createPanel.
   */
  public Table getTable() {
    Table table = (Table) this.model.getTable();
    if (table == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return table;
    }
  }

  public DockableFrameContent createPanel() {
    this.panel = new FilesToolBarPanel(this, "files", LogStrings.getFilesLabel());
    List columns = new ArrayList();
    columns.add(new NameColumn());
    columns.add(new ModificationColumn());
    columns.add(new RelativeDirectoryColumn());
    columns.add(new RenamedPathColumn());
    this.model = TableModel.create(columns, true);
    this.table = Table.create(this.model);

    TableSearch.show(this.table, new FileNameRenderer(this, this.model));
    // Places the table, wrapped for scrolling, into the panel's own container.
    TableScrollPane.createSized(this.table, 3, 7, 100, 300, this.panel.getPanel());
    DockableFrameContent result = this.panel;

    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return result;
  }

  /**
   * Wires the table to the commit view: a double-click runs the graph action, and the popup menu
   * comes from actions.
   */
  public void refreshRows(CommitViewActions actions) {
    if (actions == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      DataTable table = this.model.getTable();

      Action3 select = actions.getGraphAction();

      DoubleClickAdapter.addDoubleClickListener(table, select, null);
      table.setPopupMenu(actions.createFileTablePopup());
    }
  }

  public void runAction(CommitSelection2 commits, FilePath target) {
    if (commits == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (target == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      this.refresher.refresh(this.repository, commits, target);
    }
  }

  public void clearFiles() {
    this.applyFiles(Collections.emptyList());
  }

  /**
   * After filling the table, selects the given change if there is one, otherwise the first row. An
   * empty list with no change to select leaves nothing selected.
   */
  public void setFiles(List files, FileChange select) {
    if (files == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.applyFiles(files);
      Table table = (Table) this.model.getTable();

      if (select != null) {
        TableSelection.select(table, select);
      } else if (files.size() > 0) {
        TableSelection.select(table, 0);
      }

    }
  }

  public void dispose() {
    this.refresher.cancel();
  }

  /**
   * Also rewrites the tab title with the row count. Three files give the label followed by " (3)",
   * while zero files show the bare label.
   */
  private void applyFiles(List files) {
    if (files == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.model.setItems(files);
      StringBuilder builder = new StringBuilder();
      builder.append(LogStrings.getFilesLabel());
      int count = files.size();
      if (count > 0) {
        builder.append(" (");
        builder.append(count);
        builder.append(")");
      }

      this.panel.setTabTitle(builder.toString());
    }
  }
}
