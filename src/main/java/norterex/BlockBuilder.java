package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The changed blocks of a line sequence: the lines are diffed by their ids (the shortest edit
 * script), and each changed block is marked equal when its lines pair up equal under the
 * comparison options (whitespace or case changes only).
 */
final class BlockBuilder {

    /** Whether the left line and the right line (by position) are equal. */
    interface LineMatcher {
        boolean isEqual(int left, int right) throws CancelledException;
    }

    /** The texts of both sides, by position. */
    private interface SideTexts {
        String getLeftText(int position);

        String getRightText(int position);
    }

    @NotNull
    private final DiffView view;
    @NotNull
    private final SideTexts texts;
    @NotNull
    private final ComparisonOptions options;
    @NotNull
    private final MergeContext context;

    public BlockBuilder(@NotNull final DiffSequence sequence, @NotNull ComparisonOptions options, @NotNull MergeContext context)
    {
        this(sequence.createView(context), new SideTexts() {
            public String getLeftText(int position) {
                return sequence.getLeftText(position);
            }

            public String getRightText(int position) {
                return sequence.getRightText(position);
            }
        }, options, context);
    }

    public BlockBuilder(@NotNull final BlockSequence sequence, @NotNull ComparisonOptions options, @NotNull MergeContext context)
    {
        this(sequence.createView(context), new SideTexts() {
            public String getLeftText(int position) {
                return sequence.getLeftText(position);
            }

            public String getRightText(int position) {
                return sequence.getRightText(position);
            }
        }, options, context);
    }

    private BlockBuilder(@NotNull DiffView view, @NotNull SideTexts texts, @NotNull ComparisonOptions options, @NotNull MergeContext context)
    {
        this.view = view;
        this.texts = texts;
        this.options = options;
        this.context = context;
    }

    /** The changed blocks (MergeRange) in order. */
    @NotNull
    public List build()
            throws CancelledException
    {
        final DiffView diffView = view;
        List hunks = diff(diffView.getLeftSize(), diffView.getRightSize(), new LineMatcher() {
            public boolean isEqual(int left, int right) throws CancelledException {
                return diffView.isEqualAt(left, right);
            }
        }, context);
        List result = new ArrayList(hunks.size());
        for (Object each : hunks) {
            int[] hunk = (int[]) each;
            result.add(new MergeRange(hunk[0], hunk[1], hunk[2], hunk[3], isEqualUnderOptions(hunk)));
        }
        return result;
    }

    private boolean isEqualUnderOptions(int[] hunk)
            throws CancelledException
    {
        if (hunk[1] - hunk[0] != hunk[3] - hunk[2]) {
            return false;
        }
        if (!options.ignoreWhitespace() && !options.ignoreCase()) {
            return false;
        }
        for (int i = hunk[0], j = hunk[2]; i < hunk[1]; i++, j++) {
            context.checkCancelled();
            if (!options.equalsNormalized(texts.getLeftText(i), texts.getRightText(j))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The changed hunks ({leftStart, leftEnd, rightStart, rightEnd}, ends exclusive) of the
     * shortest edit script between leftSize and rightSize lines (Myers' algorithm, after the
     * common head and tail are skipped).
     */
    @NotNull
    static List diff(int leftSize, int rightSize, @NotNull LineMatcher matcher, @NotNull MergeContext context)
            throws CancelledException
    {
        List result = new ArrayList();
        int start = 0;
        while (start < leftSize && start < rightSize && matcher.isEqual(start, start)) {
            start++;
        }
        int leftEnd = leftSize;
        int rightEnd = rightSize;
        while (leftEnd > start && rightEnd > start && matcher.isEqual(leftEnd - 1, rightEnd - 1)) {
            leftEnd--;
            rightEnd--;
        }
        int n = leftEnd - start;
        int m = rightEnd - start;
        if (n == 0 && m == 0) {
            return result;
        }
        if (n == 0 || m == 0) {
            result.add(new int[] {start, leftEnd, start, rightEnd});
            return result;
        }

        int max = n + m;
        int offset = max + 1;
        int[] v = new int[2 * max + 3];
        // trace.get(d) holds the furthest reaching x of each diagonal before step d
        List trace = new ArrayList();
        int found = -1;
        search:
        for (int d = 0; d <= max; d++) {
            context.checkCancelled();
            trace.add(v.clone());
            for (int k = -d; k <= d; k += 2) {
                int x;
                if (k == -d || (k != d && v[offset + k - 1] < v[offset + k + 1])) {
                    x = v[offset + k + 1];
                } else {
                    x = v[offset + k - 1] + 1;
                }
                int y = x - k;
                while (x < n && y < m && matcher.isEqual(start + x, start + y)) {
                    x++;
                    y++;
                }
                v[offset + k] = x;
                if (x >= n && y >= m) {
                    found = d;
                    break search;
                }
            }
        }

        boolean[] leftChanged = new boolean[n];
        boolean[] rightChanged = new boolean[m];
        int x = n;
        int y = m;
        for (int d = found; d > 0; d--) {
            int[] previous = (int[]) trace.get(d);
            int k = x - y;
            int previousK;
            if (k == -d || (k != d && previous[offset + k - 1] < previous[offset + k + 1])) {
                previousK = k + 1;
            } else {
                previousK = k - 1;
            }
            int previousX = previous[offset + previousK];
            int previousY = previousX - previousK;
            while (x > previousX && y > previousY) {
                x--;
                y--;
            }
            if (x == previousX) {
                rightChanged[y - 1] = true;
            } else {
                leftChanged[x - 1] = true;
            }
            x = previousX;
            y = previousY;
        }

        // Unchanged lines pair up in order; each run of changed lines between them is one hunk.
        int i = 0;
        int j = 0;
        while (i < n || j < m) {
            if (i < n && j < m && !leftChanged[i] && !rightChanged[j]) {
                i++;
                j++;
                continue;
            }
            int hunkLeft = i;
            int hunkRight = j;
            while (i < n && leftChanged[i]) {
                i++;
            }
            while (j < m && rightChanged[j]) {
                j++;
            }
            if (i == hunkLeft && j == hunkRight) {
                // unpaired unchanged lines are left over on one side only: they end the last hunk
                i = n;
                j = m;
            }
            result.add(new int[] {start + hunkLeft, start + i, start + hunkRight, start + j});
        }
        return result;
    }
}
