/*
 * An editable combo box for a date or a time pattern that checks its text on each change and sends
 * the result to a DateFormatTarget preview. The offered items are a fixed set plus the locale's
 * short-style pattern, deduplicated and sorted. Text that has no letters of the other kind and
 * builds a SimpleDateFormat becomes the current pattern. Otherwise the pattern is cleared and the
 * target receives null. getCleanText returns the last accepted pattern and throws when there is
 * none.
 */
package norterex;

import java.awt.Container;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class PatternField extends EditableComboField {
  private final DateFormatTarget sample;
  private final boolean timeMode;
  private String pattern;
  private boolean updating;

  public PatternField(String active, @NotNull DateFormatTarget item, boolean condition, @NotNull Container process) {
    super(active, process);
    this.sample = item;
    this.timeMode = condition;
    // A set, so a locale pattern equal to a fixed one adds no duplicate item.
    Set patterns = new HashSet();
    String s;
    if(condition) {
      patterns.add("HH:mm");
      patterns.add("hh:mm a");
      patterns.add("HH:mm:ss");
      patterns.add("hh:mm:ss a");
      s = DateFormats.extractPattern(DateFormat.getTimeInstance(3), "HH:mm:ss");
      if(s != null) {
        patterns.add(s);
      }
    } else {
      patterns.add("yyyy-MM-dd");
      patterns.add("yyyy/dd/MM");
      patterns.add("dd.MM.yyyy");
      patterns.add("MM/dd/yyyy");
      s = DateFormats.extractPattern(DateFormat.getDateInstance(3), "yyyy-MM-dd");
      if(s != null) {
        patterns.add(s);
      }
    }

    DialogLayout.applyStyle(this.getTextComponent());
    ArrayList p = new ArrayList(patterns);
    // String order puts uppercase first, so "HH:mm" sorts before "hh:mm a".
    Collections.sort(p);
    this.setItems(p, false);
    // Checks the initial text, so the pattern and the preview are set before any change event.
    this.applyPattern();
  }

  @Override
  protected void fireChanged() {
    // Change events raised while setValue writes the text are ignored. setValue checks once
    // afterwards.
    if(!this.updating) {
      this.applyPattern();
      super.fireChanged();
    }
  }

  public void addTo(@NotNull MnemonicAssigner assigner) {
    apply(assigner);
  }

  public void setColumns2(int columns) {
  }

  public String getCleanText() throws ActionException {
    if(this.pattern == null) {
      throw new ActionException(this, "The specified format is invalid.", "Choose or customize one from the predefined values.");
    } else {
      return this.pattern;
    }
  }

  public void setValue(String value) {
    this.updating = true;

    try {
      this.setValue((Object)value);
      this.setText(value);
    } finally {
      this.updating = false;
    }

    this.applyPattern();
  }

  private void applyPattern() {
    String text = this.getText();
    // Time mode refuses date letters, and date mode refuses time letters, so "yyyy HH" fails in
    // both. S, z and Z appear in both lists and are refused in either mode.
    if(text != null && DateFormats.containsNone(text, this.timeMode?"dDFEGMSwWyzZ":"ahHkKsmSzZ")) {
      try {
        // Text that passes the letter test can still fail here, for example with an unterminated
        // quote.
        SimpleDateFormat format = new SimpleDateFormat(text);
        this.pattern = text;
        this.sample.setFormat(format);
        return;
      } catch (IllegalArgumentException ignored) {
        // invalid pattern, treated like a rejected one below
      }
    }

    this.pattern = null;
    this.sample.setFormat((DateFormat)null);
  }
}
