/*
 * Toolbar button element that holds one action key, passes it to visitors and stores it in
 * settings under "id".
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ButtonItem implements ToolbarElement {
    private ActionKey itemId;

    /**
     * Yields an instance with no key, so readSettings must run before accept or writeSettings,
     * which both use the key.
     */
    static Settings3 create() {
        return new ButtonItem();
    }

    private ButtonItem() {
    }

    public ButtonItem(@NotNull ActionKey itemId) {
        this.itemId = itemId;
    }

    public void accept(ItemVisitor visitor) {
        visitor.visitButton(itemId);
    }

    public void writeSettings(@NotNull SettingsWriter w) {
        itemId.write("id", w);
    }

    public void readSettings(@NotNull SettingsReader r) throws PropertyException {
        itemId = ActionKey.read("id", r);
    }
}
