package norterex;

/**
 * Told of a switched state, such as a panel becoming the active one.
 */
public interface BooleanListener {
	void setSelected(boolean selected);
}
