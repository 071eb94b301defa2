package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Base of classes with a fixed set of instances, each identified by a string value that is what
 * settings store.
 */
public abstract class StringEnum {
	@NotNull
	private final String value;

	protected StringEnum(@NotNull String value) {
		this.value = value;
	}

	@NotNull
	public final String getValue() {
		return this.value;
	}

	public String toString() {
		return this.value;
	}
}
