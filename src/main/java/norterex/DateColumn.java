/*
 * Date column that reads getDate from each ChangeSpec row and hands it to the base for formatting
 * with the provider.
 */
package norterex;

import java.util.Date;

public final class DateColumn extends DateTimeFormatBase {
	public DateColumn(DateFormatProvider dateProvider) {
		super(ColumnNames.getDateHeader(), dateProvider);
	}

	protected Date getDate(ChangeSpec spec) {
		return spec.getDate();
	}

	protected Date toDate(Object obj) {
		return this.getDate((ChangeSpec) obj);
	}
}
