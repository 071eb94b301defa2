package norterex;

/**
 * A Boolean that can be changed after construction; callers synchronize on it where needed.
 */
public final class BooleanFlag {

	private volatile Boolean value;

	public BooleanFlag(Boolean value) {
		this.value = value;
	}

	public Boolean get() {
		return value;
	}

	public void set(Boolean value) {
		this.value = value;
	}
}
