package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One of a fixed set of choices, identified by an id that is stored in settings.
 */
public abstract class Option {

	@NotNull
	private final String id;

	protected Option(@NotNull String id) {
		this.id = id;
	}

	@NotNull
	public final String getId() {
		return id;
	}

	@Override
	public String toString() {
		return id;
	}
}
