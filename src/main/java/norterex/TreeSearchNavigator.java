package norterex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Type-ahead search in a tree: typed characters select the next row whose text matches them.
 * A pause of a second starts a new search text.
 */
public final class TreeSearchNavigator {

    private static final long RESET_DELAY = 1000;

    private TreeSearchNavigator() {
    }

    public static void install(final TreeView tree, final TreeRowMatcher matcher) {
        tree.addKeyListener(new KeyAdapter() {
            private final StringBuilder text = new StringBuilder();
            private long lastTyped;

            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c) || e.isControlDown() || e.isMetaDown() || e.isAltDown()) {
                    return;
                }
                long now = e.getWhen();
                if (now - lastTyped > RESET_DELAY) {
                    text.setLength(0);
                }
                lastTyped = now;
                text.append(c);

                TextPredicate predicate = matcher.createMatcher(text.toString());
                int count = matcher.getRowCount();
                int lead = tree.getLeadSelectionRow();
                // A longer text may still match the current row; a new one starts below it.
                int start = lead < 0 ? 0 : (text.length() > 1 ? lead : lead + 1);
                for (int i = 0; i < count; i++) {
                    int row = (start + i) % count;
                    if (matcher.matchesRow(predicate, row)) {
                        tree.setSelectionRow(row);
                        tree.scrollRowToVisible(row);
                        e.consume();
                        return;
                    }
                }
            }
        });
    }
}
