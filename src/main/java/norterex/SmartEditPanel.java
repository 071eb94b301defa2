/*
 * Builds the smart-edit options panel of five checkboxes and copies their states to and from a
 * SmartEditSettings. createComponent must run first, because it creates the fields every other
 * method uses. The two indentation options depend on autoindent: they are enabled only while it is
 * checked and saved only when it is on. A listener on the autoindent box keeps that enabling in
 * step.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class SmartEditPanel
implements FieldListener {
  private CheckBoxField homeKeyOption;
  private CheckBoxField limitCursorOption;
  private CheckBoxField autoIndentOption;
  private CheckBoxField indentFromPreviousOption;
  private CheckBoxField trimWhitespaceOption;
  /**
   * True while loadFrom sets the boxes, so a change event from the autoindent box mid-load does
   * not resync before the remaining boxes are set.
   */
  private boolean applyingSettings;

  @Override
  public void fieldChanged(@NotNull FormField field) {
    if (field == null) {
      throw new IllegalArgumentException("field cannot be null");
    }
    if (!applyingSettings) {
      syncDependentOptions();
    }
  }

  public JComponent createComponent(Container parent) {
    JComponent panel = ComponentFactory3.addPanel(parent);
    homeKeyOption = new CheckBoxField("Pressing Home jumps to first non-whitespace character", panel);
    limitCursorOption = new CheckBoxField("Limit left and right cursor moves to current line", panel);
    autoIndentOption = new CheckBoxField("Autoindent new lines", panel);
    indentFromPreviousOption = new CheckBoxField("Use indentation from previous non-empty line", panel);
    trimWhitespaceOption = new CheckBoxField("Trim whitespace", panel);

    // Only the autoindent box is listened to, because it is the only option the others depend on.
    autoIndentOption.addListener(this);

    GridBuilder builder = new GridBuilder(panel);
    builder.addWideConditionalRow();
    builder.addStretchColumn();
    builder.addRow();
    builder.addDefaultRowSpacing();
    builder.addRow();
    builder.addDefaultRowSpacing();
    builder.addRow();
    builder.addDefaultRowPadding();
    builder.addRow();
    builder.addDefaultRowPadding();
    builder.addRow();
    builder.placeComponentSpanFlags(homeKeyOption.getFieldComponent(), 0, 0, 1, 2, true, true, true, false);
    builder.placeComponentSpanFlags(limitCursorOption.getFieldComponent(), 2, 0, 1, 2, true, true, true, false);
    builder.placeComponentSpanFlags(autoIndentOption.getFieldComponent(), 4, 0, 1, 2, true, true, true, false);
    // The two dependent options start in column 1 with span 1, while the first three start in
    // column 0 and span two columns.
    builder.placeComponentSpanFlags(indentFromPreviousOption.getFieldComponent(), 6, 1, 1, 1, true, true, true, false);
    builder.placeComponentSpanFlags(trimWhitespaceOption.getFieldComponent(), 8, 1, 1, 1, true, true, true, false);

    return panel;
  }

  public void applyTo(MnemonicAssigner x) {
    homeKeyOption.apply(x);
    limitCursorOption.apply(x);
    autoIndentOption.apply(x);
    indentFromPreviousOption.apply(x);
    trimWhitespaceOption.apply(x);
  }

  public void loadFrom(SmartEditSettings settings) {
    applyingSettings = true;
    try {
      homeKeyOption.setSelected(settings.isSmartHome());
      limitCursorOption.setSelected(settings.isCursorLeftRightLimitToLine());
      autoIndentOption.setSelected(settings.isSmartEnterAutoIndent());
      indentFromPreviousOption.setSelected(settings.isSmartEnterIgnoreEmptyLinesForIndentation());
      trimWhitespaceOption.setSelected(settings.isSmartEnterDeleteWhitespace());
    }
    finally {
      // The flag is reset in finally, so a failing settings getter cannot leave the panel ignoring
      // later autoindent changes.
      applyingSettings = false;
    }
    syncDependentOptions();
  }

  public void saveTo(SmartEditSettings settings) {
    settings.setSmartHome(homeKeyOption.isSelected());
    settings.setCursorLeftRightLimitToLine(limitCursorOption.isSelected());

    boolean autoIndent = autoIndentOption.isSelected();
    settings.setSmartEnterAutoIndent(autoIndent);
    // When autoindent is off, the two dependent settings keep their previous values instead of
    // taking the disabled boxes' states.
    if (autoIndent) {
      settings.setSmartEnterIgnoreEmptyLinesForIndentation(indentFromPreviousOption.isSelected());
      settings.setSmartEnterDeleteWhitespace(trimWhitespaceOption.isSelected());
    }
  }

  // the indentation options only apply when autoindent is on
  private void syncDependentOptions() {
    boolean autoIndent = autoIndentOption.isSelected();
    indentFromPreviousOption.setEnabled2(autoIndent);
    trimWhitespaceOption.setEnabled2(autoIndent);
  }
}
