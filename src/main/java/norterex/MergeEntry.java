package norterex;

/**
 * One line of a merge result: its text and the id of the line it came from (negative when it
 * came from none).
 */
public interface MergeEntry {

	String getText();

	int getId();
}
