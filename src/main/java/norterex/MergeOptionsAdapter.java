package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * A line separator chosen before, offered as the choice of the next save.
 */
public final class MergeOptionsAdapter implements MergeOptions2 {

	@Nullable
	private final LineSeparator lineSeparator;

	public MergeOptionsAdapter(@Nullable LineSeparator lineSeparator) {
		this.lineSeparator = lineSeparator;
	}

	@Nullable
	public LineSeparator getLineSeparator() {
		return lineSeparator;
	}
}
