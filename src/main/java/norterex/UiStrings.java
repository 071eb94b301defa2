/*
 * Supplies the fixed English labels, tooltips, dialog titles and messages for change navigation,
 * undo and redo, clipboard, block transfer, layout, find, replace and go-to-line. Most methods
 * return a literal. The find, go-to-line and replace action labels are built from other strings
 * here through DialogStrings.withEllipsis, and four methods take a flag that chooses between begin
 * and end wording.
 */
package norterex;

public final class UiStrings {

	public static String nextChangeLabel() {
		return "Next Change";
	}

	public static String gotoNextLabel() {
		return "Goto Next";
	}

	public static String nextChangeTooltip() {
		return "Go to next change.";
	}

	public static String previousChangeLabel() {
		return "Previous Change";
	}

	public static String gotoPreviousLabel() {
		return "Goto Prev.";
	}

	public static String previousChangeTooltip() {
		return "Go to previous change.";
	}

	public static String fromCursorLabel() {
		return "From cursor";
	}

	public static String entireScopeLabel() {
		return "Entire scope";
	}

	public static String originLabel() {
		return "Origin";
	}

	public static String noMoreOccurrencesMessage() {
		return "No more occurrences have been found.";
	}

	public static String undoLabel() {
		return "Undo";
	}

	public static String undoTooltip() {
		return "Undo last change.";
	}

	public static String redoLabel() {
		return "Redo";
	}

	public static String redoTooltip() {
		return "Redo last undone change.";
	}

	public static String copyLabel() {
		return "Copy";
	}

	public static String copyTooltip() {
		return "Copy the selected text to the clipboard. If none is selected, the whole current line is copied.";
	}

	public static String cutLabel() {
		return "Cut";
	}

	public static String cutTooltip() {
		return "Cut the selected text and put it into the clipboard. If none is selected, the whole current line will be cut.";
	}

	public static String pasteLabel() {
		return "Paste";
	}

	public static String pasteTooltip() {
		return "Paste the clipboard text at the current position. If text is selected, it will be replaced.";
	}

	public static String takeLeftBlockLabel() {
		return "Take Left Block";
	}

	public static String takeLeftLabel() {
		return "Take Left";
	}

	public static String takeLeftTooltip() {
		return "Take the left block to the right. Depending on the left block, this will insert, replace or delete at the right.";
	}

	public static String takeRightBlockLabel() {
		return "Take Right Block";
	}

	public static String takeRightLabel() {
		return "Take Right";
	}

	public static String takeRightTooltip() {
		return "Take the right block to the left. Depending on the right block, this will insert, replace or delete at the left.";
	}

	public static String leftBesideRightLabel() {
		return "Left Beside Right";
	}

	public static String leftBesideRightTooltip() {
		return "Show the left file beside the right file.";
	}

	public static String leftAboveRightLabel() {
		return "Left Above Right";
	}

	public static String leftAboveRightTooltip() {
		return "Show the left file above the right file.";
	}

	public static String textToFindLabel() {
		return "Text to Find";
	}

	public static String caseSensitiveLabel() {
		return "Case sensitive";
	}

	public static String forwardLabel() {
		return "Forward";
	}

	public static String backwardLabel() {
		return "Backward";
	}

	public static String directionLabel() {
		return "Direction";
	}

	public static String findTextTitle() {
		return "Find Text";
	}

	public static String findLabel() {
		return "Find";
	}

	public static String findActionLabel() {
		// Derived from findLabel, so changing that literal changes this action label too.
		return DialogStrings.withEllipsis(findLabel());
	}

	public static String findNextLabel() {
		return "Find Next";
	}

	public static String findNextTooltip() {
		return "Find the next occurrence of the previously found text.";
	}

	public static String findPreviousLabel() {
		return "Find Previous";
	}

	public static String findPreviousTooltip() {
		return "Find the previous occurrence of the previously found text.";
	}

	public static String findSelectedTooltip() {
		return "Find (the selected) text.";
	}

	public static String goToLineLabel() {
		// Built from goToLineTitle, so the action label and the dialog title change together.
		return DialogStrings.withEllipsis(goToLineTitle());
	}

	public static String goToLineTooltip() {
		return "Navigate to a line by its number.";
	}

	public static String goToLineTitle() {
		return "Go to Line";
	}

	public static String lineNumberLabel() {
		return "Line Number";
	}

	public static String synchronizeScrollingLabel() {
		return "Synchronize Scrolling";
	}

	public static String synchronizeScrollingTooltip() {
		return "If selected, scrolling in one file causes the other file to scroll, too.";
	}

	/**
	 * A separate literal with the same text as findLabel, so changing one leaves the other as it
	 * is.
	 */
	public static String findTitle() {
		return "Find";
	}

	/**
	 * True gives the begin wording and false the end wording.
	 */
	public static String findFromBeginOrEndLabel(boolean fromBegin) {
		return fromBegin ? "Find from Begin" : "Find from End";
	}

	public static String replaceActionLabel() {
		// Derived from replaceTitle. replaceButtonLabel is a separate literal with the same text,
		// so the two can drift apart.
		return DialogStrings.withEllipsis(replaceTitle());
	}

	public static String replaceTooltip() {
		return "Find text and replace it with another.";
	}

	public static String replaceWithLabel() {
		return "Replace With";
	}

	public static String replaceTitle() {
		return "Replace";
	}

	public static String replaceButtonLabel() {
		return "Replace";
	}

	/**
	 * True asks about continuing from the begin, false about continuing from the end.
	 */
	public static String continueFromBoundaryMessage(boolean fromBegin) {
		return fromBegin ? "Do you want to continue from the begin of the document?"
				: "Do you want to continue from the end of the document?";
	}

	/**
	 * For the same flag this names the opposite end from continueFromBoundaryMessage: true gives
	 * "until the end", while that method's true gives "from the begin".
	 */
	public static String noOccurrencesInRangeMessage(boolean fromBegin) {
		return fromBegin ? "No occurrences have been found until the end of the document."
				: "No occurrences have been found until the begin of the document.";
	}
}
