package norterex;

/**
 * A plain text column without icons.
 */
public abstract class SimpleRenderer extends NoIconComparator {

	protected SimpleRenderer(String title) {
		super(title);
	}
}
