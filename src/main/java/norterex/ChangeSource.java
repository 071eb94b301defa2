package norterex;

import javax.swing.event.DocumentListener;

/**
 * Tells document listeners about the line edits of a document, gathered between the begin of a
 * change and its end into one event.
 */
public interface ChangeSource {

	void addListener(DocumentListener listener);

	void removeListener(DocumentListener listener);

	/** Counts the changes begun. */
	long getVersion();
}
