package norterex;

/**
 * Is told that the content or the options of a view changed, so it can refresh.
 */
public interface ChangeObserver {

	void notifyChanged();
}
