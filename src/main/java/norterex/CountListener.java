package norterex;

/**
 * Is told the number of changes of a compare whenever it changes.
 */
public interface CountListener {

	void onCountChanged(int count);
}
