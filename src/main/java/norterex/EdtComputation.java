package norterex;

/**
 * Computes a value from UI state on the event dispatch thread; see EdtRunner.call.
 */
public interface EdtComputation {

	Object compute();
}
