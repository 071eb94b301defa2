package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The format of a compared side as found when it was read, used when the side is saved.
 */
public final class SideOptions implements MergeOptions2 {

	@NotNull
	private final SideContent content;

	public SideOptions(@NotNull SideContent content) {
		this.content = content;
	}

	@Nullable
	public LineSeparator getLineSeparator() {
		return content.getLineSeparator();
	}
}
