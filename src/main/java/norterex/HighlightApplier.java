package norterex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.text.Element;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Marks the changed blocks of a three-way comparison in the documents: blocks of the left and the
 * middle document against the right one that touch the same right lines form one edge of the
 * right view, connected to a port in the left and one in the middle view. Lines of a changed
 * side get MODIFIED nodes; all other lines get their view's root node.
 */
final class HighlightApplier {

    @NotNull
    private final SwingDocument leftDocument;
    @NotNull
    private final DiffNode leftView;
    @NotNull
    private final SwingDocument middleDocument;
    @NotNull
    private final DiffNode middleView;
    @NotNull
    private final SwingDocument rightDocument;
    @NotNull
    private final DiffNode rightView;
    @NotNull
    private final FlagSource flagSource;

    public HighlightApplier(@NotNull SwingDocument leftDocument, @NotNull DiffNode leftView, @NotNull SwingDocument middleDocument, @NotNull DiffNode middleView, @NotNull SwingDocument rightDocument, @NotNull DiffNode rightView, @NotNull FlagSource flagSource)
    {
        this.leftDocument = leftDocument;
        this.leftView = leftView;
        this.middleDocument = middleDocument;
        this.middleView = middleView;
        this.rightDocument = rightDocument;
        this.rightView = rightView;
        this.flagSource = flagSource;
    }

    /**
     * The left blocks compare the left document with the right one, the merge blocks the middle
     * document with the right one (MergeRange, right positions in the right document). The entry
     * blocks compare the left (rightItems) and the middle document (resultItems) with the base
     * lines; a side whose "compare with base" toggle is on is marked from them instead. The line
     * maps are not shown as line highlights. Without the flag (the sides are not compared with the
     * base) all highlights are removed.
     */
    public void apply(@Nullable List leftItems, @Nullable List mergeItems, @Nullable Map leftMap, @Nullable Map rightMap, @Nullable List rightItems, @Nullable List resultItems)
    {
        DiffNode[] leftNodes = defaultNodes(leftDocument, leftView);
        DiffNode[] middleNodes = defaultNodes(middleDocument, middleView);
        DiffNode[] rightNodes = defaultNodes(rightDocument, rightView);

        if (flagSource.isFlagged()) {
            List blocks = new ArrayList();
            addBlocks(blocks, leftItems, true);
            addBlocks(blocks, mergeItems, false);
            Collections.sort(blocks, new Comparator() {
                public int compare(Object first, Object second) {
                    Side a = (Side) first;
                    Side b = (Side) second;
                    if (a.range.getRightStart() != b.range.getRightStart()) {
                        return a.range.getRightStart() < b.range.getRightStart() ? -1 : 1;
                    }
                    return a.range.getRightEnd() < b.range.getRightEnd() ? -1 : a.range.getRightEnd() == b.range.getRightEnd() ? 0 : 1;
                }
            });
            int index = 0;
            while (index < blocks.size()) {
                // One cluster: all blocks whose right lines overlap or touch the ones before.
                int clusterStart = ((Side) blocks.get(index)).range.getRightStart();
                int clusterEnd = ((Side) blocks.get(index)).range.getRightEnd();
                int last = index + 1;
                while (last < blocks.size() && ((Side) blocks.get(last)).range.getRightStart() <= clusterEnd) {
                    clusterEnd = Math.max(clusterEnd, ((Side) blocks.get(last)).range.getRightEnd());
                    last++;
                }
                boolean leftChanged = false;
                boolean middleChanged = false;
                for (int i = index; i < last; i++) {
                    if (((Side) blocks.get(i)).left) {
                        leftChanged = true;
                    } else {
                        middleChanged = true;
                    }
                }
                DiffEdge edge = new DiffEdge(rightView, ItemState.MODIFIED);
                DiffPort leftPort = new DiffPort(leftView, leftChanged ? ItemState.MODIFIED : ItemState.DEFAULT);
                DiffPort middlePort = new DiffPort(middleView, middleChanged ? ItemState.MODIFIED : ItemState.DEFAULT);
                edge.connect(leftPort, middlePort);
                for (int i = index; i < last; i++) {
                    Side side = (Side) blocks.get(i);
                    mark(side.left ? leftNodes : middleNodes, side.range.getLeftStart(), side.range.getLeftEnd(), side.left ? leftPort : middlePort);
                }
                mark(rightNodes, clusterStart, clusterEnd, edge);
                index = last;
            }
            BuiltinComparators sides = ((CompareSettings) flagSource).getCompareSettings();
            if (sides.getLeft().get().booleanValue()) {
                markAgainstBase(leftNodes, leftView, rightItems);
            }
            if (sides.getRight().get().booleanValue()) {
                markAgainstBase(middleNodes, middleView, resultItems);
            }
        }

        store(leftDocument, leftNodes);
        store(middleDocument, middleNodes);
        store(rightDocument, rightNodes);
        leftView.refresh();
        middleView.refresh();
        rightView.refresh();
    }

    private static void addBlocks(@NotNull List blocks, @Nullable List ranges, boolean left)
    {
        if (ranges == null) {
            return;
        }
        for (Object each : ranges) {
            MergeRange range = (MergeRange) each;
            if (!range.isEqual()) {
                blocks.add(new Side(range, left));
            }
        }
    }

    /**
     * Marks the lines of a side that differ from the base in place of those that differ from the
     * result; a block keeps the result edge of a line it shares with a block against the result.
     */
    private static void markAgainstBase(@NotNull DiffNode[] nodes, @NotNull DiffNode view, @Nullable List baseRanges)
    {
        if (baseRanges == null) {
            return;
        }
        DiffNode[] againstResult = nodes.clone();
        Arrays.fill(nodes, view);
        for (Object each : baseRanges) {
            MergeRange range = (MergeRange) each;
            if (range.isEqual()) {
                continue;
            }
            DiffPort port = new DiffPort(view, ItemState.MODIFIED);
            for (int i = Math.max(0, range.getLeftStart()); i < range.getLeftEnd() && i < nodes.length; i++) {
                DiffEdge edge = againstResult[i] instanceof DiffPort ? ((DiffPort) againstResult[i]).getEdge() : null;
                if (edge != null && port.getEdge() == null) {
                    port.connect(edge);
                }
            }
            mark(nodes, range.getLeftStart(), range.getLeftEnd(), port);
        }
    }

    @NotNull
    private static DiffNode[] defaultNodes(@NotNull SwingDocument document, @NotNull DiffNode view)
    {
        DiffNode[] nodes = new DiffNode[document.getRoot().lineCount()];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = view;
        }
        return nodes;
    }

    private static void mark(@NotNull DiffNode[] nodes, int start, int end, @NotNull DiffNode node)
    {
        for (int i = Math.max(0, start); i < end && i < nodes.length; i++) {
            nodes[i] = node;
        }
    }

    private static void store(@NotNull SwingDocument document, @NotNull DiffNode[] nodes)
    {
        DiffInput lines = document.getRoot();
        synchronized (lines) {
            Element root = document.getDefaultRootElement();
            int count = Math.min(nodes.length, lines.lineCount());
            for (int i = 0; i < count; i++) {
                document.setLineOptions(root.getElement(i), nodes[i]);
            }
        }
    }

    /** A changed block of the left or of the middle document. */
    private static final class Side {
        @NotNull
        final MergeRange range;
        final boolean left;

        Side(@NotNull MergeRange range, boolean left) {
            this.range = range;
            this.left = left;
        }
    }
}
