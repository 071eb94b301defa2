/*
 * Holds the editor's smart-editing preferences, all booleans defaulting to true, and writes and
 * reads them as named entries through SettingsWriter and SettingsReader. writeSettings and
 * readSettings use the same property names, so renaming one side alone would lose the stored
 * value. The Options object is created on first request, and maxIndent is clamped each time it is
 * read.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class SmartEditSettings implements HistoryLog, PreferencesStore, Settings3 {

  /**
   * Controls whether focus moves on after a change is taken; unlike the smart-edit flags, it is
   * not edited by SmartEditPanel.
   */
  private boolean focusNextChangeAfterTakingChange = true;

  private boolean smartHome = true;
  private boolean cursorLeftRightLimitToLine = true;
  private boolean smartEnterAutoIndent = true;
  private boolean smartEnterDeleteWhitespace = true;
  private boolean smartEnterIgnoreEmptyLinesForIndentation = true;
  private int maxIndent = 10;

  private Options options;

  @Override
  public boolean isSmartHome() {
    return smartHome;
  }

  @Override
  public boolean isCursorLeftRightLimitToLine() {
    return cursorLeftRightLimitToLine;
  }

  @Override
  public boolean isSmartEnterAutoIndent() {
    return smartEnterAutoIndent;
  }

  @Override
  public boolean isSmartEnterDeleteWhitespace() {
    return smartEnterDeleteWhitespace;
  }

  @Override
  public boolean isSmartEnterIgnoreEmptyLinesForIndentation() {
    return smartEnterIgnoreEmptyLinesForIndentation;
  }

  @Override
  public boolean isFocusNextChangeAfterTakingChange() {
    return focusNextChangeAfterTakingChange;
  }

  @Override
  public Options getOptions() {
    return ensureOptions();
  }

  /** The number of entries the search and replace histories keep. */
  public int getDepth() {
    return getEditFlags();
  }

  @Override
  public int getMaxIndent() {
    // The stored value is clamped between 3 and 50 and written back, so the default 10 comes back
    // unchanged, while 70 would come back as 50.
    maxIndent = IntervalUtil.clamp(3, maxIndent, 50);
    return maxIndent;
  }

  @Override
  public void setFocusNextChangeAfterTakingChange(boolean focusNextChangeAfterTakingChange) {
    this.focusNextChangeAfterTakingChange = focusNextChangeAfterTakingChange;
  }

  @Override
  public void setSmartHome(boolean smartHome) {
    this.smartHome = smartHome;
  }

  @Override
  public void setCursorLeftRightLimitToLine(boolean cursorLeftRightLimitToLine) {
    this.cursorLeftRightLimitToLine = cursorLeftRightLimitToLine;
  }

  @Override
  public void setSmartEnterAutoIndent(boolean smartEnterAutoIndent) {
    this.smartEnterAutoIndent = smartEnterAutoIndent;
  }

  @Override
  public void setSmartEnterDeleteWhitespace(boolean smartEnterDeleteWhitespace) {
    this.smartEnterDeleteWhitespace = smartEnterDeleteWhitespace;
  }

  @Override
  public void setSmartEnterIgnoreEmptyLinesForIndentation(boolean smartEnterIgnoreEmptyLinesForIndentation) {
    this.smartEnterIgnoreEmptyLinesForIndentation = smartEnterIgnoreEmptyLinesForIndentation;
  }

  public Options ensureOptions() {
    // Created on first use, so getOptions and ensureOptions return the same instance every time
    // after that.
    if (options == null) {
      options = new Options();
    }
    return options;
  }

  public void writeSettings(@NotNull SettingsWriter writer) {
    if (writer == null) {
      throw new IllegalArgumentException("writer cannot be null");
    }
    // Only the six booleans are written; maxIndent and the Options object are not part of the
    // stored settings.
    writer.write("smartHome", smartHome);
    writer.write("cursorLeftRightLimitToLine", cursorLeftRightLimitToLine);
    writer.write("smartEnterAutoIndent", smartEnterAutoIndent);
    writer.write("smartEnterDeleteWhitespace", smartEnterDeleteWhitespace);
    writer.write("smartEnterIgnoreEmptyLinesForIndentation", smartEnterIgnoreEmptyLinesForIndentation);
    writer.write("focusNextChangeAfterTakingChange", focusNextChangeAfterTakingChange);
  }

  public void readSettings(@NotNull SettingsReader reader)
  throws PropertyException {
    if (reader == null) {
      throw new IllegalArgumentException("reader cannot be null");
    }
    // Each property is read under the same name writeSettings used, with the current field value
    // passed alongside it, and the result replaces the field.
    smartHome = reader.read("smartHome", smartHome);
    cursorLeftRightLimitToLine = reader.read("cursorLeftRightLimitToLine", cursorLeftRightLimitToLine);
    smartEnterAutoIndent = reader.read("smartEnterAutoIndent", smartEnterAutoIndent);
    smartEnterDeleteWhitespace = reader.read("smartEnterDeleteWhitespace", smartEnterDeleteWhitespace);
    smartEnterIgnoreEmptyLinesForIndentation = reader.read("smartEnterIgnoreEmptyLinesForIndentation", smartEnterIgnoreEmptyLinesForIndentation);
    focusNextChangeAfterTakingChange = reader.read("focusNextChangeAfterTakingChange", focusNextChangeAfterTakingChange);
  }
}
