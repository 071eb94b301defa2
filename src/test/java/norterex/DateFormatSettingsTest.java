/*
 * Tests that DateFormatSettings rebuilds its date, time and combined formats whenever a pattern
 * changes, the combined one joining the date and time patterns with a space, and that an invalid
 * time pattern makes the time and combined formats fall back to the default-locale DateFormat
 * instances.
 */
package norterex;

import static org.junit.Assert.assertEquals;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateFormatSettingsTest {
	/**
	 * GregorianCalendar counts months from 0.
	 */
	private final Date date = new GregorianCalendar(2024, 0, 31, 13, 5).getTime();

	@Test
	public void changedPatternsRebuildTheFormatsAndBadOnesFallBackToTheLocale() {
		final DateFormatSettings settings = new DateFormatSettings();
		settings.setDatePattern("yyyy-MM-dd");
		settings.setTimePattern("HH:mm");
		assertEquals("2024-01-31 13:05", settings.getDateTimeFormat().format(date));
		settings.setDatePattern("dd.MM.yyyy");
		assertEquals("31.01.2024 13:05", settings.getDateTimeFormat().format(date));
		assertEquals("31.01.2024", settings.getDateFormat().format(date));

		// "bad qq" holds letters SimpleDateFormat does not accept as pattern letters, so the
		// pattern cannot be built.
		settings.setTimePattern("bad qq");
		assertEquals(DateFormat.getTimeInstance().format(date), settings.getTimeFormat().format(date));
		// The date pattern is still valid, yet the combined format falls back as a whole to the
		// locale's date-time format.
		assertEquals(DateFormat.getDateTimeInstance().format(date), settings.getDateTimeFormat().format(date));
	}
}
