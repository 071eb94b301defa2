/*
 * Dialog shown while a detached clone is joined, holding two explanatory labels and a progress
 * widget. Progress and status updates are passed through UiThread.invoke as small tasks that write
 * to progressBar. progressBar exists only after buildContent has run.
 */
package norterex;

import java.awt.Container;
import java.awt.Insets;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class CloneProgressPanel
  extends BaseDialog
  implements ProgressReporter {
  ProgressWidget progressBar;

  public CloneProgressPanel(@NotNull DialogOwner owner) {
    super(owner);
    this.setTitle(CloneStrings.getActionName());
  }

  public void setProgress(double progress) {
    // Wrapped in a task instead of being applied directly, so background callers never touch the
    // widget themselves.
    UiThread.invoke(new SetProgressTask(this, progress));
  }

  public void setStatusText(String status) {
    UiThread.invoke(new SetStatusTask(this, status));
  }

  @Override
  public void buildContent(@NotNull  Container container) {
    this.progressBar = new ProgressWidget(this.getDialog(), false);
    this.progressBar.setText("");
    this.setInitialFocus(this.progressBar.getComponent());
    JComponent panel = ComponentFactory3.addPanel(container);
    JComponent progressPanel = this.progressBar.createRow(true, panel);
    Insets margins = LayoutDefaults.current().getMargins();
    // Three columns (left margin, stretch, right margin) and seven rows: top margin, content,
    // padding, content, padding, content, bottom margin.
    GridBuilder builder = new GridBuilder(panel);
    builder.addFixedColumnAt(margins.left);
    builder.addStretchColumn();
    builder.addFixedColumnAt(margins.right);
    builder.addFixedRowAt(margins.top);
    builder.addRow();
    builder.addDefaultRowPadding();
    builder.addRow();
    builder.addDefaultRowPadding();
    builder.addRow();
    builder.addFixedRowAt(margins.bottom);
    JComponent section = WrappingLabels.createWrappedLabel(DialogStrings.withEllipsis("Clone is finishing now, please wait"), UiFonts.getEmphasizedFont(), 400, panel);
    // Rows 1, 3 and 5 are the content rows, and column 1 is the stretching column.
    builder.placeComponent(section, 1, 1);
    JComponent contents = WrappingLabels.createWrappedLabel("Non-HEAD revisions which had been fetched in background will now be included into the local Git repository. This process may take a while.", UiFonts.getSmallFont(), 400, panel);
    builder.placeComponent(contents, 3, 1);
    builder.placeComponent(progressPanel, 5, 1);
  }

  @Override
  public void cancel() {
  }

  @Override
  protected void onOpened() {
    super.onOpened();
    // Started only once the dialog is open; buildContent has already created the widget by then.
    this.progressBar.start();
  }

  public void close() {
    this.close(1);
  }
}
