package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A text with a flag, e.g. a line with whether a line break ended it.
 */
public final class LabeledFlag {

	@NotNull
	private final String label;
	private final boolean enabled;

	public LabeledFlag(@NotNull String label, boolean enabled) {
		this.label = label;
		this.enabled = enabled;
	}

	@NotNull
	public String getLabel() {
		return label;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
