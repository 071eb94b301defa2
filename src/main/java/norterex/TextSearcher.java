/*
 * Finds the next occurrence of a pattern in an editor, selects it and scrolls to it, and offers to
 * wrap around when none is left in the search direction. The search runs forward when the caller's
 * forwards flag differs from the stored reverse flag. When pendingStart is set, the first search
 * starts at the document's start or end instead of at the caret, and the flag is then cleared. A
 * not-found message or a wrap question goes through the SearchCallback.
 */
package norterex;

import javax.swing.SwingUtilities;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;

public final class TextSearcher
{
    private final String pattern;
    private final boolean caseSensitive;
    private final boolean reverse;
    private boolean pendingStart;

    public TextSearcher(
            String pattern, boolean caseSensitive, boolean reverse,
                boolean pendingStart) {
        // An empty pattern is rejected.
        Assertions.require(pattern.length() > 0);

        this.pattern = pattern;
        this.caseSensitive = caseSensitive;
        this.reverse = reverse;
        this.pendingStart = pendingStart;
    }

    public void findNext(
            EditorContainer textArea, boolean forwards,
                SearchCallback callback) {
        int fileEnd = textArea.getSwingDocument().getLength();
        int prefixEnd;
        int suffixStart;
        int matchOffset;
        // Forward: the search starts at the selection's far end, and prefixEnd and suffixStart are
        // the bounds a wrapped match is checked against; with the selection at 10 to 15, the
        // search starts at 15 and the bounds are 0 and 9.
        if (forwards != reverse) {
        	prefixEnd = -1;
        	suffixStart = 0;
            int fromOffset;
            if (pendingStart) {
                fromOffset = 0;
                pendingStart = false;
            } else {
            	Caret caret = textArea.getCaret();
                fromOffset = Math.max(caret.getDot(), caret.getMark());            	
                prefixEnd = Math.min(caret.getDot(), caret.getMark()) - 1;
            }
            matchOffset = TextSearch.searchForward(
                    textArea.getSwingDocument(), pattern, fromOffset,
                        caseSensitive);
        } else {
        	// Backward: the search starts one before the selection start, and a wrapped match is
        	// checked against the selection start plus 1 and fileEnd - 1; with pendingStart the
        	// search starts at fileEnd instead.
        	prefixEnd = fileEnd - 1;
        	suffixStart = fileEnd + 1;
            int fromOffset;
            if (pendingStart) {
                fromOffset = fileEnd;
                pendingStart = false;
            } else {
            	Caret caret = textArea.getCaret();
                fromOffset = Math.min(caret.getDot(), caret.getMark()) - 1;
                suffixStart = Math.min(caret.getDot(), caret.getMark()) + 1;
            }
            matchOffset = TextSearch.searchBackward(
                    textArea.getSwingDocument(), pattern, fromOffset,
                        caseSensitive);
        }
        if (matchOffset >= 0) {
            selectMatch(textArea, matchOffset);
            return;
        }
        int modMatchOffset;
        // With no match ahead, the whole document is searched again from its far end.
        if (forwards != reverse) {
            modMatchOffset = TextSearch.searchForward(
                    textArea.getSwingDocument(), pattern, 0, caseSensitive);
        } else {
            modMatchOffset = TextSearch.searchBackward(
                    textArea.getSwingDocument(), pattern, fileEnd,
                        caseSensitive);
        }
        // When IntervalUtil.isBetween rejects the wrapped offset, the callback reports not found
        // and nothing is selected.
        if (!IntervalUtil.isBetween(suffixStart, modMatchOffset, prefixEnd)) {
            callback.onNotFound();
            return;
        }
        // Passes true for a forward search; a declined wrap leaves the selection unchanged.
        if (!callback.confirmWrap(forwards ^ reverse)) {
            return;
        }
        selectMatch(textArea, modMatchOffset);
    }

    /**
     * Scrolls to the union of the match's start and end positions, requests focus, then queues the
     * selection on the event thread through SelectionTask.
     */
    private void selectMatch(EditorContainer textArea, int start) {
        int end = start + pattern.length();
        // The match must end inside the document.
        Assertions.require(end <= textArea.getSwingDocument().getLength());
        try {
            TextUI ui = textArea.getUI();
            textArea.scrollToVisible(
                    ui.modelToView(textArea, start).union(ui.modelToView(textArea, end)));
        } catch (BadLocationException ex) {
            // A BadLocationException here is turned into an AssertionFailure.
            throw new AssertionFailure();
        }
        textArea.requestFocusInWindow();
        SwingUtilities.invokeLater(
                new SelectionTask(this, textArea, start, end));
    }
}
