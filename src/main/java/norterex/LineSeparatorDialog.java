/*
 * Decides which line separator to use when writing a file. A three-option radio dialog asks the
 * user only when none of the given sources already knows a separator. buildContent2 creates the
 * radio fields, so it must run before getSelectedSeparator or onOpened, which read them. The
 * static chooseLineSeparator drives the whole flow and returns null when the user does not
 * confirm.
 */
package norterex;

import java.awt.Container;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LineSeparatorDialog
extends InstructionDialog {
  private RadioEditor lfRadio;
  private RadioEditor crRadio;
  private RadioEditor crlfRadio;

  // The first candidate that knows its separator wins; otherwise the user is asked.
  public static LineSeparator chooseLineSeparator(String filePath,
                                                  @NotNull DialogOwner window,
                                                  MergeOptions2... candidates) {
    if (window == null) {
      throw new IllegalArgumentException("window cannot be null");
    }

    // Null candidates are skipped, and so are candidates whose separator is null, such as a
    // DocumentReader with no captured bytes; an empty candidate array goes straight to the dialog.
    for (MergeOptions2 mergeOption : candidates) {
      if (mergeOption != null) {
        LineSeparator separator = mergeOption.getLineSeparator();
        if (separator != null) {
          return separator;
        }
      }
    }

    LineSeparatorDialog dialog = new LineSeparatorDialog(filePath, window);
    // A dialog that was not confirmed yields null, so callers must handle the case where no
    // separator was chosen.
    if (!dialog.isConfirmed()) {
      return null;
    }

    return dialog.getSelectedSeparator();
  }

  public LineSeparatorDialog(@Nullable String filePath, @NotNull DialogOwner window) {
    super("Select Line Separator",
          filePath != null ? "Choose the line separator (EOL) to use for writing the " + filePath + " file." : "Choose the line separator (EOL) to use for writing the file.",
          window);

    if (window == null) {
      throw new IllegalArgumentException("window cannot be null");
    }

    setTitle("Line Separator");
    getFocusReturnComponent().setText("Select");

    lockResize();
  }

  @Override
  @NotNull
  protected JComponent buildContent2(@NotNull Container parent) {
    if (parent == null) {
      throw new IllegalArgumentException("parent cannot be null");
    }

    JComponent panel = ComponentFactory3.addPanel(parent);

    ButtonGroup buttons = new ButtonGroup();

    lfRadio = new RadioEditor("LF (Unix, Mac OS X)", buttons, panel);
    crRadio = new RadioEditor("CR (old Mac OS)", buttons, panel);
    crlfRadio = new RadioEditor("CR+LF (Windows)", buttons, panel);

    // The initial selection follows LineSeparator.DEFAULT: CRLF and CR select their own button,
    // and any other value falls back to LF.
    LineSeparator separator = LineSeparator.DEFAULT;
    if (separator.equals(LineSeparator.CRLF)) {
      crlfRadio.select();
    } else if (separator.equals(LineSeparator.CR)) {
      crRadio.select();
    } else {
      lfRadio.select();
    }

    MnemonicAssigner assigner = MnemonicAssigner.create();
    lfRadio.acceptVisitor(assigner);
    crRadio.acceptVisitor(assigner);
    crlfRadio.acceptVisitor(assigner);
    // Mnemonics are assigned only after all three buttons have been visited.
    assigner.assignMnemonics();

    GridBuilder builder = new GridBuilder(panel);
    builder.addFixedColumn();
    builder.addRow();
    builder.addDefaultRowPadding();
    builder.addRow();
    builder.addDefaultRowPadding();
    builder.addRow();

    // Rows 0, 2 and 4 hold the buttons, and rows 1 and 3 are the padding rows added above; all sit
    // in column 0.
    builder.placeComponentSpanFlags(lfRadio.getFieldComponent(), 0, 0, 1, 1, true, true, true, false);
    builder.placeComponentSpanFlags(crRadio.getFieldComponent(), 2, 0, 1, 1, true, true, true, false);
    builder.placeComponentSpanFlags(crlfRadio.getFieldComponent(), 4, 0, 1, 1, true, true, true, false);

    return panel;
  }

  @Override
  protected void onOpened() {
    super.onOpened();

    // Focus goes to the selected button, which at opening is the one picked from
    // LineSeparator.DEFAULT.
    getSelectedRadio().requestFocus();
  }

  public
  @NotNull
  LineSeparator getSelectedSeparator() {
    // Buttons are checked CRLF first, then CR, with LF as the remaining case; the assertion holds
    // that one button in the group is selected.
    if (crlfRadio.isSelected()) {
      return LineSeparator.CRLF;
    } else if (crRadio.isSelected()) {
      return LineSeparator.CR;
    }

    Assertions.isTrue(lfRadio.isSelected());
    return LineSeparator.LF;
  }

  @NotNull
  private RadioEditor getSelectedRadio() {
    if (crlfRadio.isSelected()) {
      return crlfRadio;
    } else if (crRadio.isSelected()) {
      return crRadio;
    }

    Assertions.isTrue(lfRadio.isSelected());
    return lfRadio;
  }
}
