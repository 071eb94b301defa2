/*
 * Lets the user pick one ref from the list it is given. buildContent2 builds a table with name and
 * type columns over those refs. Each selection change reaches updateButtons through
 * RefSelectionListener, which sets the OK state. Once the dialog is confirmed, getSelectedRef
 * reads the chosen row. Both methods use refTable, so buildContent2 must have run before either is
 * called.
 */
package norterex;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

final class DeleteRefDialog extends InstructionDialog {
  private final List refs;
  /**
   * Assigned only in buildContent2 and null until the content is built.
   */
  private Table refTable;

  public DeleteRefDialog(List refs, DialogOwner owner) {
    super("Delete Tag or Branch", "Select which branch or tag should be deleted from the commit.", owner);
    if (owner == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      this.refs = refs;
      this.setTitle("Delete");
      this.getInstructions().setOkText("Delete");
    }
  }

  @Override
  protected JComponent buildContent2(Container host) {
    if (host == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      List columns = new ArrayList();
      columns.add(new ReferenceNameColumn());
      columns.add(new ReferenceTypeColumn());
      TableModel model = TableModel.create(columns, true);

      model.setItems(this.refs);
      this.refTable = Table.create(model);

      this.refTable.setSelectionMode(0);
      this.refTable.setAutoResizeMode(3);
      this.refTable.setColumnVisible(0, false);
      this.refTable.setColumnSortable(1, false);
      // Double-clicking a row is routed to the dialog's instructions, the same object whose OK
      // text the constructor sets to Delete.
      DoubleClickAdapter.addDoubleClickListener(this.refTable, this.getInstructions());
      this.refTable.getSelectionModel().addListSelectionListener(new RefSelectionListener(this));
      TableSearch.show(this.refTable, new RefNameRenderer(this, model));
      // Runs once after building, so the OK state matches the initial selection, which may be
      // empty.
      this.updateButtons();
      JComponent component = TableScrollPane.createSized(this.refTable, 5, 9, 150, 400, host);

      if (component == null) {
        throw new IllegalStateException("@NotNull method must not return null");
      }

      return component;
    }
  }

  /**
   * Throws IllegalStateException when no row is selected. DeleteRefAction calls it only after
   * isConfirmed.
   */
  public RefName2 getSelectedRef() {
    RefName2 branch = (RefName2) TableSelection.getSelectedItem(this.refTable);

    if (branch == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return branch;
  }

  final void updateButtons() {
    String errorMessage = null;
    List selection = TableSelection.getSelectedItems(this.refTable);

    // errorMessage stays null, so only the enable flag varies. It is true once at least one row is
    // selected and false on an empty selection.
    boolean enable = selection.size() >= 1;
    this.setMessage(errorMessage, enable);
  }
}
