package norterex;

/**
 * Decodes the commit messages of an SVN-tracking repository.
 */
public interface HistoryLog2 {

	String decode(String message);
}
