package norterex;

import java.io.IOException;

/**
 * Receives the lines of a two-way diff in order, with their 1-based line numbers.
 */
public interface DiffWriter {

	void addRemovedLine(String line, int lineNumber);

	void addAddedLine(String line, int lineNumber);

	void addEqualLines(String left, String right, int leftNumber, int rightNumber);

	void addChangedLines(String left, String right, int leftNumber, int rightNumber);

	void close() throws IOException;
}
