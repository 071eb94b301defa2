package norterex;

/**
 * Decides whether a read goes on; a read stops when the filter no longer accepts.
 */
public interface ReadFilter {

	boolean accept();
}
