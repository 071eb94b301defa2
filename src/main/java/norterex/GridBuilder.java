/*
 * Builds grid layouts for Swing containers. Each instance installs a new GridLayoutManager on one
 * container. Its add-row and add-column methods append slots and return their indexes, and its
 * place methods put components, or a label with its field, into cells. Slots must be added before
 * placing, because the layout manager rejects cells past the last defined row or column. Each call
 * that touches the layout first runs EdtRunner.assertEdt, and the static helpers build common
 * one-row arrangements in a component's parent in a single call.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

public final class GridBuilder {
    /**
     * The layout that the constructor installs on the container; every slot and every placement
     * goes through it.
     */
    private final GridLayoutManager layout;

    /**
     * Puts the label in column 0 and the field in column 2 of the label's parent, with a default
     * spacing column between them. Neither column stretches, so both keep their measured widths.
     * The field must share the label's parent, because placement checks the parent.
     */
    public static void layoutNodeSimple(LabeledComponent n) {
        if (n == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        GridBuilder layout = new GridBuilder(n.getLabel().getParent());
        layout.addFixedColumn();
        layout.addDefaultColumnSpacing();
        layout.addFixedColumn();
        layout.addRow();
        layout.placeNode(n, 0, 0);
    }

    /**
     * One fixed cell. The component fills it, because placeComponent sets all flags, but neither
     * the row nor the column grows with the container.
     */
    public static void layoutComponentSimple(JComponent node) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        GridBuilder layout = new GridBuilder(node.getParent());
        layout.addFixedColumn();
        layout.addRow();
        layout.placeComponent(node, 0, 0);
    }

    /**
     * Same as layoutNodeSimple, except that the field's column takes the container's spare width
     * on resize.
     */
    public static void layoutNodeWithStretch(LabeledComponent n) {
        if (n == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        GridBuilder layout = new GridBuilder(n.getLabel().getParent());
        layout.addFixedColumn();
        layout.addDefaultColumnSpacing();
        layout.addStretchColumn();
        layout.addRow();
        layout.placeNode(n, 0, 0);
    }

    /**
     * The column and the row both stretch on resize, so the single cell, and the component filling
     * it, follow the container's size.
     */
    public static void layoutComponentWithStretch(JComponent node) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        GridBuilder layout = new GridBuilder(node.getParent());
        layout.addStretchColumn();
        layout.addStretchRow();
        layout.placeComponent(node, 0, 0);
    }

    public static void layoutNodeSpanning(LabeledComponent n) {
        if (n == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (n.isMultiRow()) {
            GridBuilder layout = new GridBuilder(n.getLabel().getParent());
            layout.addFixedColumn();
            layout.addDefaultColumnSpacing();
            // The field column stretches only when the node reports a growable field; otherwise it
            // keeps the field's measured width.
            if (n.isFieldGrowable()) {
                layout.addStretchColumn();
            } else {
                layout.addFixedColumn();
            }
            layout.addRow();
            layout.addStretchRow();
            layout.placeNodeSpan(n, 0, 0, 2, 1);
        } else {
            GridBuilder layout2 = new GridBuilder(n.getLabel().getParent());
            layout2.addFixedColumn();
            layout2.addDefaultColumnSpacing();
            if (n.isFieldGrowable()) {
                layout2.addStretchColumn();
            } else {
                layout2.addFixedColumn();
            }
            layout2.addRow();
            layout2.placeNode(n, 0, 0);
        }
    }

    /**
     * Column 0 is a conditional column with minimum 20 and no components, so it measures as 20
     * pixels and indents the component in column 1. That column takes the spare width, and the row
     * takes the spare height.
     */
    public static void layoutComponentSpanningTwo(JComponent node) {
        GridBuilder layout = new GridBuilder(node.getParent());
        layout.addWideConditionalColumn();
        layout.addStretchColumn();
        layout.addStretchRow();
        layout.placeComponent(node, 0, 1);
    }

    public GridBuilder(Container container) {
        this(container, false);
    }

    /**
     * Calls setLayout at once, which replaces whatever layout the container had. With
     * ignoreInvisible set, hidden children are left out of measuring and positioning.
     */
    public GridBuilder(Container container, boolean ignoreInvisible) {
        if (container == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        EdtRunner.assertEdt();
        this.layout = new GridLayoutManager(container, ignoreInvisible);
        container.setLayout(this.layout);
    }

    /**
     * Index of the newest column, or -1 before any column is added.
     */
    public int getLastColumn() {
        return this.layout.getLastColumn();
    }

    public int getLastRow() {
        return this.layout.getLastRow();
    }

    /**
     * A fixed row with no minimum takes the height of its tallest single-row component.
     */
    public int addRow() {
        return addFixedRowAt(0);
    }

    /**
     * A positive minimumHeight makes a fixed row exactly that tall, whatever its contents, because
     * the layout manager measures contents only when the minimum is 0.
     */
    public int addFixedRowAt(int minimumHeight) {
        return addFixedRowInGroup(minimumHeight, (ItemGroup) null);
    }

    public int addFixedRowInGroup(int minimumHeight, ItemGroup group) {
        return addRowOfKind(minimumHeight, Stretch.NO_STRETCH, group);
    }

    /**
     * A stretch row gains an even share of spare height on resize. When space is short it loses an
     * even share, but never drops below its measured minimum.
     */
    public int addStretchRow() {
        return addStretchRowAt(0);
    }

    public int addStretchRowAt(int minimumHeight) {
        return addStretchRowInGroup(minimumHeight, (ItemGroup) null);
    }

    public int addStretchRowInGroup(int requiredHeight, ItemGroup group) {
        return addRowOfKind(requiredHeight, Stretch.STRETCH_ON_RESIZE, group);
    }

    /**
     * A conditional row keeps its measured height on resize. It grows only when a component
     * spanning it needs more room and no resize-stretching row lies in that span.
     */
    public int addConditionalRow() {
        return addConditionalRowAt(0);
    }

    public int addConditionalRowAt(int requiredHeight) {
        return addConditionalRowInGroup(requiredHeight, (ItemGroup) null);
    }

    private int addConditionalRowInGroup(int requiredHeight, ItemGroup group) {
        return addRowOfKind(requiredHeight, Stretch.STRETCH_IF_REQUIRED, group);
    }

    /**
     * Padding and spacing rows take their fixed heights from LayoutDefaults.
     */
    public int addDefaultRowPadding() {
        return addFixedRowAt(LayoutDefaults.getInstance().getRowPadding());
    }

    public int addDefaultRowSpacing() {
        return addFixedRowAt(LayoutDefaults.getInstance().getRowSpacing());
    }

    public int addFixedColumn() {
        return addFixedColumnAt(0);
    }

    public int addFixedColumnAt(int requiredWidth) {
        return addFixedColumnInGroup(requiredWidth, (ItemGroup) null);
    }

    public int addFixedColumnInGroup(int requiredWidth, ItemGroup group) {
        return addColumnOfKind(requiredWidth, Stretch.NO_STRETCH, group);
    }

    public int addStretchColumn() {
        return addStretchColumnAt(0);
    }

    public int addStretchColumnAt(int requiredWidth) {
        return addStretchColumnInGroup(requiredWidth, (ItemGroup) null);
    }

    public int addStretchColumnInGroup(int requiredWidth, ItemGroup group) {
        return addColumnOfKind(requiredWidth, Stretch.STRETCH_ON_RESIZE, group);
    }

    public int addConditionalColumn() {
        return addConditionalColumnAt(0);
    }

    public int addConditionalColumnAt(int requiredWidth) {
        return addConditionalColumnInGroup(requiredWidth, (ItemGroup) null);
    }

    public int addConditionalColumnInGroup(int requiredWidth, ItemGroup group) {
        return addColumnOfKind(requiredWidth, Stretch.STRETCH_IF_REQUIRED, group);
    }

    public int addDefaultColumnPadding() {
        return addFixedColumnAt(LayoutDefaults.getInstance().getColumnPadding());
    }

    public int addDefaultColumnSpacing() {
        return addFixedColumnAt(LayoutDefaults.getInstance().getColumnSpacing());
    }

    /**
     * A conditional column with minimum 20: it is never narrower than 20 and grows wider only when
     * its contents need more.
     */
    public int addWideConditionalColumn() {
        return addConditionalColumnAt(20);
    }

    /** The name the dialogs use for addWideConditionalColumn, among their columns. */
    public int addWideConditionalRow() {
        return addWideConditionalColumn();
    }

    /**
     * Alias of addStretchColumn; the alias methods that follow map onto the same slot kinds.
     */
    public int addFillColumn() {
        return addStretchColumn();
    }

    public int addFillRow() {
        return addStretchRow();
    }

    public int addPreferredColumn() {
        return addFixedColumn();
    }

    public int addPreferredRow() {
        return addRow();
    }

    public int addGapColumn() {
        return addDefaultColumnSpacing();
    }

    public int addGapRow() {
        return addDefaultRowSpacing();
    }

    /**
     * The gap between a label and its field.
     */
    public int addLabelGapColumn() {
        return addDefaultColumnPadding();
    }

    /**
     * With all four flags true, the component sits at the cell's top-left corner and fills the
     * whole cell.
     */
    public void placeComponent(JComponent node, int row, int column) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        placeComponentSpanFlags(node, row, column, 1, 1, true, true, true, true);
    }

    public void placeComponentSpan(JComponent node, int row, int column, int rowSpan, int columnSpan) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        placeComponentSpanFlags(node, row, column, rowSpan, columnSpan, true, true, true, true);
    }

    /**
     * The flags map, in order, to the GridConstraints top-aligned, left-aligned, fill-vertical and
     * fill-horizontal values.
     */
    public void placeComponentFlags(JComponent node, int row, int column, boolean topAlignEqualsToFillVertical, boolean leftAlignEqualsToFillHorizontal, boolean keepVerticalGreedy, boolean keepHorizontalGreedy) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        placeComponentSpanFlags(node, row, column, 1, 1, topAlignEqualsToFillVertical, leftAlignEqualsToFillHorizontal, keepVerticalGreedy, keepHorizontalGreedy);
    }

    /**
     * The row and column spans become the GridConstraints height and width, and that constructor
     * rejects negative origins and spans below 1.
     */
    public void placeComponentSpanFlags(JComponent node, int row, int column, int rowSpan, int columnSpan, boolean topAlignEqualsToFillVertical, boolean leftAlignEqualsToFillHorizontal, boolean keepVerticalGreedy, boolean keepHorizontalGreedy) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        EdtRunner.assertEdt();
        this.layout.place(node, new GridConstraints(row, column, rowSpan, columnSpan, topAlignEqualsToFillVertical, leftAlignEqualsToFillHorizontal, keepVerticalGreedy, keepHorizontalGreedy));
    }

    public void placeNode(LabeledComponent node, int row, int column) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        placeNodeSpan(node, row, column, 1, 1);
    }

    /**
     * The label always spans one cell; rowSpan and columnSpan apply only to the field, which
     * starts at column + 2.
     */
    public void placeNodeSpan(LabeledComponent node, int row, int column, int rowSpan, int columnSpan) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The column span is passed before the row span, which matches the parameter order of
        // placeLabeledNode.
        placeLabeledNode(node, row, column, columnSpan, rowSpan, node.isFieldGrowable());
    }

    /**
     * Returns the new row's index, one less than the row count.
     */
    private int addRowOfKind(int requiredHeight, Stretch growable, ItemGroup group) {
        EdtRunner.assertEdt();
        return this.layout.addRow(requiredHeight, growable, group);
    }

    private int addColumnOfKind(int requiredWidth, Stretch growable, ItemGroup group) {
        EdtRunner.assertEdt();
        return this.layout.addColumn(requiredWidth, growable, group);
    }

    // The label takes the first column; the field starts two columns further, after the spacing column.
    private void placeLabeledNode(LabeledComponent node, int row, int column, int columnSpan, int rowSpan, boolean labelComponentGrowable) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        JComponent labelComponent = node.getLabel();
        // The label is left-aligned, fills its cell's width and is centered vertically, without
        // filling the height.
        placeComponentSpanFlags(labelComponent, row, column, 1, 1, false, true, false, true);
        int column2 = column + 2;
        // Only a field that spans several rows is pinned to the top and stretched to the full
        // height; a single-row field is centered vertically. For example, rowSpan 2 sets both
        // flags true.
        boolean componentBottomAlignedIfVertSpan = rowSpan > 1;
        JComponent fieldComponent = node.getFieldComponent();
        // Horizontal fill comes from labelComponentGrowable, which placeNodeSpan sets from
        // isFieldGrowable.
        placeComponentSpanFlags(fieldComponent, row, column2, rowSpan, columnSpan, componentBottomAlignedIfVertSpan, true, componentBottomAlignedIfVertSpan, labelComponentGrowable);
    }
}
