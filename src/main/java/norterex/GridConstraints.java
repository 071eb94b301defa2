/*
 * Records one component's cell placement: the origin row and column, how many rows (height) and
 * columns (width) it spans, and its alignment and fill flags. The constructor validates the
 * numbers and all fields are final, so a placed component's constraints never change afterwards.
 */
package norterex;

public final class GridConstraints {
    private final int myColumn;
    private final boolean myFillHorizontal;
    private final boolean myFillVertical;
    private final int myHeight;
    private final boolean myLeftAligned;
    private final boolean myTopAligned;
    private final int myRow;
    private final int myWidth;

    /**
     * Row and column may be zero, while height and width must be at least 1. For example, row 0,
     * column 2, height 2, width 1 covers rows 0 and 1 of column 2, so the grid needs at least 2
     * rows and 3 columns.
     */
    public GridConstraints(int row, int column, int height, int width, boolean topAligned, boolean leftAligned, boolean fillVertical, boolean fillHorizontal) {
        if (row < 0) {
            throw new IllegalArgumentException("row must be positive");
        } else if (column < 0) {
            throw new IllegalArgumentException("column must be positive");
        } else if (height < 1) {
            throw new IllegalArgumentException("height must be non-zero positive");
        } else if (width < 1) {
            throw new IllegalArgumentException("width must be non-zero positive");
        } else {
            this.myRow = row;
            this.myColumn = column;
            this.myHeight = height;
            this.myWidth = width;
            this.myTopAligned = topAligned;
            this.myLeftAligned = leftAligned;
            this.myFillVertical = fillVertical;
            this.myFillHorizontal = fillHorizontal;
        }
    }

    public int getRow() {
        return this.myRow;
    }

    public int getColumn() {
        return this.myColumn;
    }

    public int getHeight() {
        return this.myHeight;
    }

    public int getWidth() {
        return this.myWidth;
    }

    public boolean isTopAligned() {
        return this.myTopAligned;
    }

    public boolean isFillVertical() {
        return this.myFillVertical;
    }

    public boolean isLeftAligned() {
        return this.myLeftAligned;
    }

    public boolean isFillHorizontal() {
        return this.myFillHorizontal;
    }
}
