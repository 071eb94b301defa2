package norterex;

/**
 * Decides whether a value belongs to an option of a choice.
 */
public interface ValueComparator {

	/** Values match when they are equal (or both null). */
	ValueComparator DEFAULT = new ValueComparator() {
		public boolean matches(Object optionValue, Object value) {
			return optionValue == null ? value == null : optionValue.equals(value);
		}
	};

	boolean matches(Object optionValue, Object value);
}
