package norterex;

/**
 * Answers whether to go on.
 */
public interface Acceptor {

	boolean accept();
}
