package norterex;

/**
 * Creates a value on the event dispatch thread, e.g. by showing a dialog; see EdtRunner.invoke.
 */
public interface EdtSupplier {

	Object create();
}
