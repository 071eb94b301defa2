/*
 * Marks whole merge-conflict blocks as selected in a list of line hunks. selectConflicts clears
 * the controller's selection and every hunk's selected flag, then scans the hunks in order with a
 * small state machine driven by the start, middle and end tests in ConflictMarkers. Each complete
 * block has every hunk flagged, and the controller receives a line range from the block's first
 * hunk to its last. deselect runs the same scan. reset instead queues a ConflictBlockSelectorTask
 * through EdtRunner, which reads the package-visible controller field and calls applySelection.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ConflictBlockSelector implements MergeActions {
    private final ConflictMarkers markers;
    /**
     * Package-visible so ConflictBlockSelectorTask can reach the controller directly.
     */
    final ConflictController controller;

    public ConflictBlockSelector(@NotNull ConflictMarkers markers, @NotNull ConflictController controller) {
        this.markers = markers;
        this.controller = controller;
    }

    /**
     * Select merge conflict regions for all lines in the view. This is done by selecting all line hunks
     * from the start of a conflict region (as defined by the {@link ConflictMarkers}) until the end of
     * the conflict region.
     *
     * @param list the line hunks to search
     */
    public void deselect(List list) {
        selectConflicts(list);
    }

    public void reset() {
        scheduleSelection();
    }

    public void selectConflicts(List list) {
        // The controller's selection and the hunks' own flags are both cleared before the scan, so
        // blocks left over from an earlier pass never stay marked.
        controller.clearSelection();
        ClearSelectionHandler clearSelectionHandler = new ClearSelectionHandler();
        clearSelectionHandler.clear(list);
        selectConflictBlocks(list);
    }

    public void scheduleSelection() {
        EdtRunner.run(new ConflictBlockSelectorTask(this));
    }

    /**
     * Only a start, then a middle, then an end marker completes a block. A new start marker
     * restarts the block and drops any unfinished one. A middle marker with no start before it is
     * ignored. An end marker with no middle marker discards the block and resets the state. For
     * example, hunks start, x, middle, y, end flag all five hunks and give the range start..end.
     * The list must hold ConflictHunk objects, and the first and last hunk of a block must also be
     * ConflictLine, or a cast fails.
     */
    private void selectConflictBlocks(List list) {
        List block = new ArrayList();
        int state = 0;  // 0: outside a conflict, 1: after start marker, 2: after middle marker
        for (Object aList : list) {
            ConflictHunk hunk = (ConflictHunk) aList;
            // Trailing whitespace is stripped so a marker line that still carries its newline or a
            // carriage return is matched by the marker tests.
            String text = stripTrailingWhitespace(hunk.getText());
            if (markers.isStartMarker(text)) {
                block.clear();
                block.add(hunk);
                state = 1;
            } else if (markers.isMiddleMarker(text)) {
                if (state == 1 || state == 2) {
                    block.add(hunk);
                    state = 2;
                }
            } else if (markers.isEndMarker(text)) {
                if (state == 2) {
                    block.add(hunk);
                    for (Object aBlock : block) {
                        ConflictHunk conflictHunk = (ConflictHunk) aBlock;
                        conflictHunk.setSelected(true);
                    }
                    // block always holds at least the start and end hunks here, so the controller
                    // gets one range per complete block.
                    if (block.size() >= 1) {
                        controller.select(new LineRangeImpl((ConflictLine) block.get(0), (ConflictLine) block.get(block.size() - 1)));
                    }
                }
                // Any end marker returns the scan to the outside state, whether or not a block
                // completed.
                state = 0;
            } else if (state != 0) {
                block.add(hunk);
            }
        }
    }

    /**
     * Only space, tab, line feed and carriage return count. Other whitespace characters are kept.
     */
    private static boolean isWhitespace(char c) {
        switch (c) {
            case ' ':
            case '\t':
            case '\n':
            case '\r':
                return true;
        }
        return false;
    }

    /**
     * Walks back from the last character to the first one not counted by isWhitespace and cuts
     * there. For example, "abc \r\n" gives "abc". An all-whitespace or empty string gives "". A
     * null input gives null.
     */
    public static String stripTrailingWhitespace(String text) {
        if (text == null) {
            return null;
        }
        int length = text.length();
        while (length-- > 0) {
            char c = text.charAt(length);
            if (!isWhitespace(c)) {
                return text.substring(0, length + 1);
            }
        }
        return "";
    }
}
