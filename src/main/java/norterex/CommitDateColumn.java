/*
 * Date column that reads the commit date of each ChangeSpec row, rather than getDate as DateColumn
 * does, and hands it to the base for formatting with the given provider.
 */
package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

final class CommitDateColumn extends DateTimeFormatBase {
	public CommitDateColumn(@NotNull DateFormatProvider dateProvider) {
		// The null check runs after the super call, so the base has already received the provider.
		super(ColumnNames.getCommitDateHeader(), dateProvider);
		if (dateProvider == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
	}

	protected Date getCommitDate(ChangeSpec spec) {
		return spec.getCommitDate();
	}

	protected Date toDate(Object obj) {
		return this.getCommitDate((ChangeSpec) obj);
	}
}
