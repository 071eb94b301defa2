/*
 * Toolbar separator element that passes its stretching flag to visitors and stores it under
 * "stretching".
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class SeparatorItem implements ToolbarElement {
    private boolean stretching;

    /**
     * Yields a non-stretching instance for readSettings to fill.
     */
    static Settings3 create() {
        return new SeparatorItem();
    }

    private SeparatorItem() {
    }

    public SeparatorItem(boolean stretching) {
        this.stretching = stretching;
    }

    public void accept(ItemVisitor visitor) {
        visitor.visitSeparator(stretching);
    }

    public void writeSettings(@NotNull SettingsWriter writer) {
        writer.writeBoolean("stretching", stretching);
    }

    public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
        // A missing value reads as false, the fixed-width kind.
        stretching = reader.readBoolean("stretching", false);
    }
}
