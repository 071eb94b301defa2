package norterex;

/**
 * The editing behaviour of the compare and merge editors: smart home and enter, whether the
 * cursor keys stop at line ends, and whether taking a change moves on to the next one.
 */
public interface HistoryLog {

	boolean isSmartHome();

	boolean isCursorLeftRightLimitToLine();

	boolean isSmartEnterAutoIndent();

	boolean isSmartEnterDeleteWhitespace();

	boolean isSmartEnterIgnoreEmptyLinesForIndentation();

	boolean isFocusNextChangeAfterTakingChange();

	/** The deepest indentation smart enter carries over, in characters. */
	int getMaxIndent();

	void setSmartHome(boolean smartHome);

	void setCursorLeftRightLimitToLine(boolean cursorLeftRightLimitToLine);

	void setSmartEnterAutoIndent(boolean smartEnterAutoIndent);

	void setSmartEnterDeleteWhitespace(boolean smartEnterDeleteWhitespace);

	void setSmartEnterIgnoreEmptyLinesForIndentation(boolean smartEnterIgnoreEmptyLinesForIndentation);

	void setFocusNextChangeAfterTakingChange(boolean focusNextChangeAfterTakingChange);
}
