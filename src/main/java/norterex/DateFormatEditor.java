/*
 * Builds and drives the settings panel for date and time patterns: two PatternField combo boxes,
 * each paired with a SampleDateLabel preview, above a wrapped help text. buildPanel must run
 * first, because it creates the fields that setPatterns, bindTo and applyPatterns read; before
 * that call they are null. applyPatterns copies the checked patterns into a DateFormatSettings.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class DateFormatEditor {
  private PatternField dateField;
  private PatternField timeField;

  public void setPatterns(DateFormatSettings settings) {
    this.dateField.setValue(settings.getDatePattern());
    this.timeField.setValue(settings.getTimePattern());
  }

  public JComponent buildPanel(@NotNull String help, @NotNull String now, @NotNull Container parent) {
    JComponent topPanel = ComponentFactory3.addPanel(parent);
    // The sample must match the yyyy-MM-dd HH:mm:ss form that SampleDateLabel parses, or its
    // constructor throws.
    String results = "2008-12-31 15:34:56";
    String hours = "<invalid format>";
    SampleDateLabel dateLabel = new SampleDateLabel("Example", results, hours, false, topPanel);
    this.dateField = new PatternField("Date Format" + help, dateLabel, false, topPanel);
    SampleDateLabel timeLabel = new SampleDateLabel("Example", results, hours, true, topPanel);
    this.timeField = new PatternField("Time Format" + help, timeLabel, true, topPanel);
    int limit = 400;
    JComponent textArea = WrappingLabels.createWrappedLabel(now, UiFonts.getSmallFont(), limit, topPanel);
    // The calls below define seven columns and five rows, padding included. The span of 7 given to
    // the help text covers every column.
    GridBuilder grid = new GridBuilder(topPanel);
    grid.addFixedColumn();
    grid.addDefaultColumnSpacing();
    grid.addConditionalColumn();
    grid.addDefaultColumnPadding();
    grid.addFixedColumn();
    grid.addDefaultColumnSpacing();
    grid.addConditionalColumn();
    grid.addRow();
    grid.addDefaultRowPadding();
    grid.addRow();
    grid.addDefaultRowPadding();
    grid.addRow();
    grid.placeNode(this.dateField, 0, 0);
    grid.placeNode(this.timeField, 0, 4);
    grid.placeNode(dateLabel, 2, 0);
    grid.placeNode(timeLabel, 2, 4);
    grid.placeComponentSpan(textArea, 4, 0, 1, 7);
    return topPanel;
  }

  public void bindTo(MnemonicAssigner assigner) {
    this.dateField.addTo(assigner);
    this.timeField.addTo(assigner);
  }

  /**
   * getCleanText throws ActionException for a field without a valid pattern. A bad date pattern
   * leaves target untouched, but a bad time pattern fails after the date pattern has already been
   * stored.
   */
  public void applyPatterns(DateFormatSettings target) throws ActionException {
    target.setDatePattern(this.dateField.getCleanText());
    target.setTimePattern(this.timeField.getCleanText());
  }
}
