/*
 * A message column in the commit table that writes each row's text and renders the row item itself
 * as the cell icon. It also owns a color scheme, and changing the scheme notifies registered
 * callbacks.
 */
package norterex;

import javax.swing.Icon;

final class MessageColumn extends TextComparator implements ListenerSource {

    private final ListenerList listeners = new ListenerList();

    private ColorScheme2 style = RefColors.instance;
    private int width;

    public MessageColumn() {
        super(ColumnKind.MESSAGE, "Message");
    }

    @Override
    public void fillText(RowItem item, TableCellWriter writer) {
        // Three cases: rows without a commit id write their subject in format 2; rows without info
        // write nothing unless debugging is on; other rows write the short message, prefixed in
        // debug mode by index, time, subject and label.
        CommitInfo2 info = item.getInfo();

        if (item.getNode().getCommitId() == null) {
            writer.setFormat(2);
            writer.write(item.getNode().getSubject());
        }
        else if (info == null) {
            writer.write(DebugOptions.enabled ? item.getNode().getSubject() : null);
        }
        else {
            String text = info.getShortMessage();

            if (!DebugOptions.enabled) {
                writer.write(text);
            }
            else {
                writer.write(String.valueOf(item.getRowIndex()));
                writer.write(" --- ");
                writer.write(String.valueOf(item.getNode().getTime()));
                writer.write(" --- ");
                writer.write(item.getNode().getSubject());
                writer.write(" --- ");
                writer.write(item.getLabel());
                writer.write(" --- ");
                writer.write(text);
            }
        }
    }

    @Override
    protected Icon renderIcon(RowItem item) {
        // Lays out the item with the current width, selection, focus, colors and font metrics,
        // then returns it as the icon; CommitTableMouseHandler later finds the RowItem by reading
        // this icon back from the JLabel.
        item.layout(width, isCellSelected(), isCellFocused(), getCellBackground(), getFontMetrics(getFont()), style, getForeground());
        return item;
    }

    public int compareMessages(RowItem a, RowItem b, boolean ignoreCase) {
        // Order depends only on row index; compare passes its descending flag through as the third
        // argument.
        return CompareUtils2.compareIntOrdered(CompareUtils2.compareInts(a.getRowIndex(), b.getRowIndex()), ignoreCase);
    }

    @Override
    public int compare(Object value1, Object value2, boolean descending) {
        return compareMessages((RowItem) value1, (RowItem) value2, descending);
    }

    public int clampWidth(int width, boolean monitorChanges) {
        // Unless changes are monitored, the width is capped at 500; for example, 800 gives 500,
        // and 800 with monitoring stays 800.
        return monitorChanges ? width : Math.min(width, 500);
    }

    @Override
    public ListenerSource getListener() {
        return this;
    }

    public ColorScheme2 getStyle() {
        ColorScheme2 style = this.style;
        if (style == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return style;
    }

    public void setStyle(ColorScheme2 style) {
        if (style == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        // Setting the same instance again is a no-op and notifies no listener.
        if (this.style == style)
            return;

        this.style = style;
        listeners.fire(style);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void addListener(ValueCallback listener) {
        if (listener == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        listeners.add(listener);
    }
}
