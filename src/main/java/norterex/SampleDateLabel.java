/*
 * A read-only field that previews a date format on one fixed sample date, or shows a placeholder
 * text when the format is null.
 */
package norterex;

import java.awt.Container;
import java.awt.Dimension;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class SampleDateLabel extends ReadOnlyTextField implements DateFormatTarget {
  private final Date sampleDate;
  private final String invalidText;

  public SampleDateLabel(String active, String id, String time, boolean name, @NotNull Container process) {
    super(active, process);
    // The sample is parsed as yyyy-MM-dd HH:mm:ss in the US locale, and any other form makes
    // construction fail with AssertionFailure.
    this.sampleDate = parseSampleDate(id);
    this.invalidText = time;
    this.setFormat((DateFormat)null);
    // The field is measured with the placeholder and then with the long style (1 is
    // DateFormat.LONG). The larger of the two sizes is kept so both texts fit.
    Dimension min = this.getTextField().getPreferredSize();
    this.setFormat(name?DateFormat.getTimeInstance(1):DateFormat.getDateInstance(1));
    Dimension p = this.getTextField().getPreferredSize();
    this.getTextField().setPreferredSize(DialogLayout.maxDimension(min, p));
    // After measuring, the text is cleared; the preview appears once a pattern is applied.
    this.setText((String)null);
  }

  public void setFormat(DateFormat power) {
    this.setText(power != null?power.format(this.sampleDate):this.invalidText);
  }

  private static Date parseSampleDate(String time) {
    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    try {
      return f.parse(time);
    } catch (ParseException e) {
      throw new AssertionFailure(e);
    }
  }
}
