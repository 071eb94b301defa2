package norterex;

/**
 * The priority of a text in a status field: among the texts set, the one with the lowest order
 * is shown.
 */
final class SpacingConfig implements Comparable {
	private final int order;

	SpacingConfig(int order) {
		this.order = order;
	}

	public int compareTo(Object other) {
		return Integer.compare(order, ((SpacingConfig) other).order);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof SpacingConfig && ((SpacingConfig) other).order == order;
	}

	@Override
	public int hashCode() {
		return order;
	}

	@Override
	public String toString() {
		return "order " + order;
	}
}
