/*
 * Lays out a container's children on a grid of rows and columns. Slots are appended with addColumn
 * and addRow. The place method stores each component's GridConstraints as a client property and
 * registers single-span components with their slot. Sizing measures each slot from its components'
 * minimum and preferred sizes, then widens slots under spanning components. computeSizes caches
 * both container sizes, and the position methods cache the row and column offsets, until
 * invalidateLayout clears them. layoutContainer spreads leftover space over resize-stretching
 * slots and sets each visible child's bounds within its cells.
 */
package norterex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public final class GridLayoutManager implements LayoutManager2 {
    /**
     * Four shared, stateless measures choose which size hint a slot or a spanning component is
     * measured by.
     */
    private static final Measure minWidthMeasure = new MinWidthMeasure();
    private static final Measure minHeightMeasure = new MinHeightMeasure();
    private static final Measure prefWidthMeasure = new PrefWidthMeasure();
    private static final Measure prefHeightMeasure = new PrefHeightMeasure();
    /**
     * Private client-property key under which place stores each component's GridConstraints.
     */
    private static final Object constraintsKey = new Object();
    private static GridLayoutManager debugLayout;
    /**
     * Column slots in index order, appended by addColumn; a slot's index is its position in this
     * list.
     */
    private final List columns;
    private final Container container;
    private final boolean ignoreInvisible;
    /**
     * When set, place accepts a component that already carries constraints instead of failing its
     * check.
     */
    private boolean allowOverlap;
    /**
     * Cached x offsets, one more entry than there are columns, starting at the left inset. It is
     * null until the first layout and again after invalidateLayout; rowHeights holds the y offsets
     * in the same way.
     */
    private int[] columnWidths;
    /**
     * When set, removeLayoutComponent returns without doing anything.
     */
    private boolean lenient;
    /**
     * Cached together with preferredSize by computeSizes; a null value means the cache must be
     * rebuilt.
     */
    private Dimension minimumSize;
    private Dimension preferredSize;
    private final List rows;
    private int[] rowHeights;

    /**
     * Returns null for a component that was never passed to place.
     */
    public static GridConstraints getConstraints(JComponent component) {
        if (component == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return (GridConstraints) component.getClientProperty(constraintsKey);
    }

    public GridLayoutManager(Container container, boolean ignoreInvisible) {
        if (container == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.columns = new ArrayList();
        this.rows = new ArrayList();
        this.container = container;
        this.ignoreInvisible = ignoreInvisible;
    }

    /**
     * Does nothing: components join the grid through place, which records their constraints, while
     * Container.add only adds the child.
     */
    public void addLayoutComponent(Component comp, Object constraints) {
    }

    /**
     * Removal is refused unless lenient is set. The one exception is when
     * ComponentDebug.isCalledFrom reports a call from SwingUtilities.updateComponentTreeUI0, in
     * which case it returns quietly.
     */
    public void removeLayoutComponent(Component comp) {
        if (this.lenient) {
            return;
        }
        UnsupportedOperationException e = new UnsupportedOperationException("not supported yet");
        if (!ComponentDebug.isCalledFrom("javax.swing.SwingUtilities", "updateComponentTreeUI0", e)) {
            throw e;
        }
    }

    /**
     * Runs under the AWT tree lock, computes both cached sizes on first use and returns a copy, so
     * callers cannot change the cache.
     */
    public Dimension preferredLayoutSize(Container parent) {
        Dimension dimension;
        synchronized (parent.getTreeLock()) {
            if (isDebugging()) {
                System.out.println("getPreferredLayoutSize");
            }
            if (this.preferredSize == null) {
                computeSizes(parent.getInsets());
                if (isDebugging()) {
                    System.out.println(this.preferredSize);
                }
            }
            dimension = new Dimension(this.preferredSize);
        }
        return dimension;
    }

    /**
     * Shares computeSizes with preferredLayoutSize, so whichever is asked for first fills both
     * caches.
     */
    public Dimension minimumLayoutSize(Container parent) {
        Dimension dimension;
        synchronized (parent.getTreeLock()) {
            if (isDebugging()) {
                System.out.println("getMinimumLayoutSize");
            }
            if (this.minimumSize == null) {
                computeSizes(parent.getInsets());
                if (isDebugging()) {
                    System.out.println(this.minimumSize);
                }
            }
            dimension = new Dimension(this.minimumSize);
        }
        return dimension;
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            if (isDebugging()) {
                System.out.println("layoutContainer");
            }
            Dimension dimension = parent.getSize();
            Insets insets = parent.getInsets();
            int width = dimension.width;
            int height = dimension.height;
            // The insets are subtracted so that spare space is spread over the inner area only;
            // the offset arrays then start at the left and top insets.
            int widthToPaint = width - (insets.left + insets.right);
            int heightToPaint = height - (insets.top + insets.bottom);
            // The offsets come from the cache, so the container size at the first layout after an
            // invalidation fixes them until the next invalidateLayout.
            int[] xs = computeColumnPositions(widthToPaint, insets);
            int[] ys = computeRowPositions(heightToPaint, insets);
            // Each visible child must already have been placed, and its bounds come from the
            // offsets at its cell edges.
            for (JComponent item : (Collection<JComponent>) getVisibleComponents()) {
                positionComponent(item, xs, ys);
            }
        }
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.0f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.0f;
    }

    public void addLayoutComponent(String name, Component comp) {
        throw new UnsupportedOperationException();
    }

    /**
     * Container.invalidate calls this for a LayoutManager2. Dropping all four caches makes sizes
     * and offsets recompute on next use, and only the container given to the constructor is
     * accepted as target.
     */
    public void invalidateLayout(Container target) {
        if (this.container != null && this.container != target) {
            throw new IllegalStateException("unexpected target specified");
        }
        this.minimumSize = null;
        this.preferredSize = null;
        this.columnWidths = null;
        this.rowHeights = null;
    }

    /**
     * Returns -1 when no column exists yet.
     */
    public int getLastColumn() {
        return this.columns.size() - 1;
    }

    public int getLastRow() {
        return this.rows.size() - 1;
    }

    public void setAllowOverlap(boolean allowOverlap) {
        this.allowOverlap = allowOverlap;
    }

    public void setLenient(boolean lenient) {
        this.lenient = lenient;
    }

    /**
     * Fails unless comp is already a child of this container and, unless allowOverlap is set, has
     * not been placed before.
     */
    public void place(JComponent comp, GridConstraints constraints) {
        if (comp == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (constraints == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            Assertions.check(comp.getParent(), "parent");
            Assertions.assertTrue(comp.getParent() == this.container, "invalid parent");
            Assertions.assertTrue(this.allowOverlap || getConstraints(comp) == null);
            // The span must fit inside the defined slots. For example, column 2 with width 1 needs
            // 3 columns; otherwise the AssertionFailure reports the available and required counts.
            if (constraints.getColumn() + constraints.getWidth() > this.columns.size()) {
                throw new AssertionFailure("Not enough columns defined. Available: " + this.columns.size() + ", required: " + (constraints.getColumn() + constraints.getWidth()));
            } else if (constraints.getRow() + constraints.getHeight() > this.rows.size()) {
                throw new AssertionFailure("Not enough rows defined. Available: " + this.rows.size() + ", required: " + (constraints.getRow() + constraints.getHeight()));
            } else {
                // Only single-span components are registered with a slot, so slot measuring
                // ignores spanning components; growSpanned accounts for those instead.
                if (constraints.getWidth() == 1) {
                    getColumnItem(constraints.getColumn()).addComponent(comp);
                }
                if (constraints.getHeight() == 1) {
                    getRowItem(constraints.getRow()).addComponent(comp);
                }
                comp.putClientProperty(constraintsKey, constraints);
            }
        }
    }

    /**
     * Returns the new column's index.
     */
    public int addColumn(int minimumWidth, Stretch stretchable, ItemGroup group) {
        if (stretchable == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.columns.add(new GridSlot(minimumWidth, stretchable, group));
        return getLastColumn();
    }

    public int addRow(int minimumHeight, Stretch stretchable, ItemGroup group) {
        if (stretchable == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.rows.add(new GridSlot(minimumHeight, stretchable, group));
        return getLastRow();
    }

    private GridSlot getColumnItem(int index) {
        GridSlot s = (GridSlot) this.columns.get(index);
        if (s == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return s;
    }

    private GridSlot getRowItem(int index) {
        GridSlot s = (GridSlot) this.rows.get(index);
        if (s == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return s;
    }

    // Spreads the space beyond the current sizes evenly over the slots that stretch on resize.
    private void distributeExtra(int extraSize, int[] sizes, int[] minimums, List slots) {
        int slotCount = countStretchable(slots);
        // Without any resize-stretching slot, the sizes stay as measured and any leftover space
        // stays empty.
        if (slotCount == 0) {
            return;
        }
        int sum = 0;
        for (int size : sizes) {
            sum += size;
        }
        // The share can be negative when the area is smaller than the sum, which shrinks the
        // stretch slots. For example, sizes 50, 30 and 20 (sum 100) in 160 pixels with two stretch
        // slots add 30 to each; in 80 pixels they add -10 to each.
        double extra = ((double) (extraSize - sum)) / ((double) slotCount);
        Iterator iterator = slots.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            // The share is truncated for each slot, so up to a pixel per slot can stay unused: 31
            // spread over 2 slots adds 15 to each.
            int size2 = sizes[index] + ((int) (((GridSlot) iterator.next()).getStretch() == Stretch.STRETCH_ON_RESIZE ? extra : 0.0d));
            // No slot ends below its minimum: a stretch slot of 30 with minimum 25 and a share of
            // -10 ends at 25.
            sizes[index] = size2 > minimums[index] ? size2 : minimums[index];
            index++;
        }
    }

    /**
     * Returns one size per slot, in index order.
     */
    private int[] measureSizes(List slots, Measure measure) {
        int[] sizes = new int[slots.size()];
        int index = 0;
        for (GridSlot slot : (List<GridSlot>) slots) {
            // A fixed slot with a positive minimum is exactly that size, and a stretching slot
            // with one is at least that size. With a minimum of 0 the contents decide.
            if (slot.getMinimum() > 0) {
                if (slot.getStretch() == Stretch.NO_STRETCH) {
                    sizes[index] = slot.getMinimum();
                } else {
                    sizes[index] = Math.max(slot.getMinimum(), measureItem(slot, measure));
                }
            } else {
                sizes[index] = measureItem(slot, measure);
            }
            index++;
        }
        return sizes;
    }

    /**
     * Returns the largest measure among the slot's single-span components, or 0 for an empty slot.
     * Hidden components are skipped when ignoreInvisible is set.
     */
    private int measureItem(GridSlot slot, Measure measure) {
        int size = 0;
        for (Component component : (Collection<Component>) slot.getComponents()) {
            if (!this.ignoreInvisible || component.isVisible()) {
                size = Math.max(measure.measure(component), size);
            }
        }
        return size;
    }

    /**
     * Preferred widths are first raised to the minimums, then widened for spanning components,
     * then stretched or shrunk to the paint width. The result is returned as cumulative offsets
     * starting at the left inset.
     */
    private int[] computeColumnPositions(int widthToPaint, Insets insets) {
        if (this.columnWidths != null) {
            return this.columnWidths;
        }
        int[] preferred = measureSizes(this.columns, prefWidthMeasure);
        int[] minimums = measureSizes(this.columns, minWidthMeasure);
        maxInto(preferred, minimums);
        for (JComponent component1 : (Collection<JComponent>) getVisibleComponents()) {
            GridConstraints g = getConstraints(component1);
            int width = g.getWidth();
            if (width > 1) {
                growSpanned(component1, prefWidthMeasure, this.columns, g.getColumn(), width, preferred);
            }
        }
        distributeExtra(widthToPaint, preferred, minimums, this.columns);
        this.columnWidths = cumulativeOffsets(preferred, insets != null ? insets.left : 0);
        return this.columnWidths;
    }

    /**
     * Follows the same steps as computeColumnPositions, over rows and heights, starting at the top
     * inset.
     */
    private int[] computeRowPositions(int heightToPaint, Insets insets) {
        if (this.rowHeights != null) {
            return this.rowHeights;
        }
        int[] preferred = measureSizes(this.rows, prefHeightMeasure);
        int[] minimums = measureSizes(this.rows, minHeightMeasure);
        maxInto(preferred, minimums);
        for (JComponent component1 : (Collection<JComponent>) getVisibleComponents()) {
            GridConstraints g = getConstraints(component1);
            int height = g.getHeight();
            if (height > 1) {
                growSpanned(component1, prefHeightMeasure, this.rows, g.getRow(), height, preferred);
            }
        }
        distributeExtra(heightToPaint, preferred, minimums, this.rows);
        this.rowHeights = cumulativeOffsets(preferred, insets != null ? insets.top : 0);
        return this.rowHeights;
    }

    // Grows the slots covered by a spanning component so that together they fit its measured size.
    private void growSpanned(Component component, Measure measure, List slots, int start, int span, int[] preferred) {
        int stretchOnResize = 0;
        int stretchIfRequired = 0;
        int preferredTotal = 0;
        int i = 0;
        int index = start;
        while (i < span) {
            Stretch mode = ((GridSlot) slots.get(index)).getStretch();
            if (mode == Stretch.STRETCH_ON_RESIZE) {
                stretchOnResize++;
            } else if (mode == Stretch.STRETCH_IF_REQUIRED) {
                stretchIfRequired++;
            }
            preferredTotal += preferred[index];
            i++;
            index++;
        }
        // Nothing changes when the spanned slots already add up to the measure or more.
        int extra = measure.measure(component) - preferredTotal;
        if (extra <= 0) {
            return;
        }
        if (stretchOnResize == 0 && stretchIfRequired == 0) {
            return;
        }
        // Resize-stretching slots take all the excess when the span has any; otherwise the
        // stretch-if-required slots share it. Fixed slots never grow, so a span made only of fixed
        // slots stays short.
        int stretchable = stretchOnResize > 0 ? stretchOnResize : stretchIfRequired;
        int remaining = extra;
        int slotsRemaining = stretchable;
        int i2 = 0;
        int index2 = start;
        while (i2 < span) {
            Stretch mode = ((GridSlot) slots.get(index2)).getStretch();
            if (mode != Stretch.NO_STRETCH && (mode != Stretch.STRETCH_IF_REQUIRED || stretchOnResize <= 0)) {
                // This is integer division, so the last receiving slot also takes the remainder
                // and the whole excess is handed out. For example, an excess of 7 over 2 slots
                // adds 3 and then 4.
                int share = extra / stretchable;
                remaining -= share;
                if (--slotsRemaining == 0) {
                    share += remaining;
                }
                preferred[index2] += share;
            }
            i2++;
            index2++;
        }
    }

    /**
     * Sets the component's bounds inside the cells its constraints cover. By default it keeps its
     * preferred size and is centered in that area.
     */
    private void positionComponent(Component component, int[] xs, int[] ys) {
        GridConstraints g = getConstraints((JComponent) component);
        Dimension preferredSize2 = component.getPreferredSize();
        int w = preferredSize2.width;
        int h = preferredSize2.height;
        int cellwidth;
        if (g.getWidth() < 0) {
            w = -g.getWidth();
            cellwidth = xs[g.getColumn() + 1] - xs[g.getColumn()];
        } else {
            cellwidth = xs[g.getColumn() + g.getWidth()] - xs[g.getColumn()];
        }
        int cellheight;
        if (g.getHeight() < 0) {
            h = -g.getHeight();
            cellheight = ys[g.getRow() + 1] - ys[g.getRow()];
        } else {
            cellheight = ys[g.getRow() + g.getHeight()] - ys[g.getRow()];
        }
        // Example: a cell from x 10 to 110 and a preferred width of 40 give a wdiff of 30 and an x
        // of 40.
        float wdiff = (((float) cellwidth) - ((float) w)) / 2.0f;
        float hdiff = (((float) cellheight) - ((float) h)) / 2.0f;
        float x = ((float) xs[g.getColumn()]) + wdiff;
        float y = ((float) ys[g.getRow()]) + hdiff;
        boolean leftAligned = false;
        boolean topAligned = false;
        // Left alignment moves the component to the cell's left edge. With fill-horizontal as
        // well, it takes the full cell width: x 10 and width 100 in the example.
        if (g.isLeftAligned()) {
            x = (float) xs[g.getColumn()];
            leftAligned = true;
        }
        if (g.isTopAligned()) {
            y = (float) ys[g.getRow()];
            topAligned = true;
        }
        if (g.isFillHorizontal()) {
            if (leftAligned) {
                w = cellwidth;
            } else {
                x += wdiff;
            }
        }
        if (g.isFillVertical()) {
            if (topAligned) {
                h = cellheight;
            } else {
                y += hdiff;
            }
        }
        component.setBounds((int) x, (int) y, w, h);
    }

    /**
     * Returns a read-only snapshot of the children in container order. Each child must be a
     * JComponent, or the cast throws.
     */
    private Collection getVisibleComponents() {
        Component[] componentArray = this.container.getComponents();
        Collection v = new ArrayList(componentArray.length);
        for (Component component : componentArray) {
            if (!this.ignoreInvisible || component.isVisible()) {
                v.add((JComponent) component);
            }
        }
        return Collections.unmodifiableCollection(v);
    }

    /**
     * Fills both cached sizes from per-slot preferred and minimum sums, widened for spanning
     * components, plus the insets. Stretching plays no part here.
     */
    private void computeSizes(Insets insets) {
        int[] preferredWidths = measureSizes(this.columns, prefWidthMeasure);
        int[] preferredHeights = measureSizes(this.rows, prefHeightMeasure);
        int[] minimumWidths = measureSizes(this.columns, minWidthMeasure);
        int[] minimumHeights = measureSizes(this.rows, minHeightMeasure);
        for (JComponent component1 : (Collection<JComponent>) getVisibleComponents()) {
            GridConstraints g = getConstraints(component1);
            // A visible child without constraints was added to the container without place; the
            // failure message lists it and each of its ancestors on separate lines.
            if (g == null) {
                StringBuilder sb = new StringBuilder();
                for (Container c = component1; c != null; c = c.getParent()) {
                    if (sb.length() > 0) {
                        sb.append("\n \\_");
                    }
                    sb.append(ComponentDebug.describe(c));
                }
                throw new AssertionFailure(sb.toString());
            }
            int width = g.getWidth();
            if (width > 1) {
                int column = g.getColumn();
                growSpanned(component1, prefWidthMeasure, this.columns, column, width, preferredWidths);
                growSpanned(component1, minWidthMeasure, this.columns, column, width, minimumWidths);
            }
            int height = g.getHeight();
            if (height > 1) {
                int row = g.getRow();
                growSpanned(component1, prefHeightMeasure, this.rows, row, height, preferredHeights);
                growSpanned(component1, minHeightMeasure, this.rows, row, height, minimumHeights);
            }
        }
        this.preferredSize = new Dimension(insets.left + sumOf(preferredWidths) + insets.right, insets.top + sumOf(preferredHeights) + insets.bottom);
        this.minimumSize = new Dimension(insets.left + sumOf(minimumWidths) + insets.right, insets.top + sumOf(minimumHeights) + insets.bottom);
    }

    /**
     * Debug output is printed only for the instance stored in debugLayout.
     */
    private boolean isDebugging() {
        return debugLayout == this;
    }

    /**
     * Counts only STRETCH_ON_RESIZE slots, so conditional slots never receive spare space.
     */
    private static int countStretchable(List slots) {
        int count = 0;
        for (GridSlot slot : (List<GridSlot>) slots) {
            if (slot.getStretch() == Stretch.STRETCH_ON_RESIZE) {
                count++;
            }
        }
        return count;
    }

    /**
     * Raises each entry of ints in place to at least the matching minimum, working from the last
     * index down.
     */
    private static void maxInto(int[] ints, int[] minimums) {
        int i = ints.length;
        while (true) {
            int i2 = i;
            i = i2 - 1;
            if (i2 > 0) {
                ints[i] = Math.max(ints[i], minimums[i]);
            } else {
                return;
            }
        }
    }

    /**
     * Turns sizes into edge offsets: sizes 50, 10 and 100 starting from 5 give 5, 55, 65 and 165.
     * A cell spanning k slots from index i runs from r[i] to r[i + k].
     */
    private static int[] cumulativeOffsets(int[] ints, int startingOffset) {
        int[] r = new int[(ints.length + 1)];
        r[0] = startingOffset;
        for (int i = 1; i < r.length; i++) {
            r[i] = r[i - 1] + ints[i - 1];
        }
        return r;
    }

    /**
     * Returns the sum of all entries, or 0 for an empty array.
     */
    private static int sumOf(int[] ints) {
        int sum = 0;
        int i = ints.length;
        while (true) {
            int i2 = i;
            i = i2 - 1;
            if (i2 <= 0) {
                return sum;
            }
            sum += ints[i];
        }
    }
}
