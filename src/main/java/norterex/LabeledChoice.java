package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One of a fixed set of choices, shown by its label.
 */
public abstract class LabeledChoice {

	@NotNull
	private final String label;

	protected LabeledChoice(@NotNull String label) {
		this.label = label;
	}

	@NotNull
	public final String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return label;
	}
}
