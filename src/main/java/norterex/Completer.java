package norterex;

import java.util.List;

/**
 * Gives the completions of a partly typed line.
 */
public interface Completer {

	List complete(String line);
}
