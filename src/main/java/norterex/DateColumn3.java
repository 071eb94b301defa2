package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Timer;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * A date column: dates of today show the time only, older ones date and time. Sorted by date,
 * rows without date first.
 */
public abstract class DateColumn3 extends OrderedComparator {
	/**
	 * The installed tables are repainted once a minute, so "today" follows the clock.
	 */
	private static final int REPAINT_DELAY = 60 * 1000;

	protected DateColumn3(String title) {
		super(title);
	}

	protected abstract Date toDate(Object value);

	public abstract String formatDateTime(Date date);

	public abstract String formatTime(Date date);

	@Override
	protected String getValueText(Object value) {
		Date date = toDate(value);
		if (date == null)
			return null;
		return isToday(date) ? formatTime(date) : formatDateTime(date);
	}

	@Override
	public int compare(Object value1, Object value2, boolean descending) {
		Date date1 = value1 == null ? null : toDate(value1);
		Date date2 = value2 == null ? null : toDate(value2);
		return CompareUtils2.compareIntOrdered(CompareUtils2.compareNullsFirst(date1, date2), descending);
	}

	/**
	 * Repaints table every minute while it is shown.
	 */
	public void installListeners(final DataTable table) {
		final Timer timer = new Timer(REPAINT_DELAY, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				table.repaint();
			}
		});
		table.addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				timer.start();
			}

			public void ancestorRemoved(AncestorEvent event) {
				timer.stop();
			}

			public void ancestorMoved(AncestorEvent event) {
			}
		});
		if (table.isShowing())
			timer.start();
	}

	/** Installs the repaint of the table the column is shown in. */
	public void setTable(DataTable table) {
		installListeners(table);
	}

	private static boolean isToday(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
	}
}
