/*
 * Stored toolbar layout made of an ordered list of button and separator elements plus a
 * text-below-icon flag, persisted through the settings reader and writer. Other code reads it
 * through visit: ToolbarAdapter builds a live toolbar, ItemCollector fills the editor, and
 * ItemFinder checks a loaded layout.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class ToolbarConfig implements Settings3 {
    /**
     * These names tie stored entries to factories, so renaming one leaves entries stored under the
     * old name unreadable.
     */
    public static void register(SettingsRegistry registry) {
        registry.register("ToolBarStructure", ToolbarConfig.class, new ToolbarStructureFactory());
        registry.register("ToolBarSeparator", SeparatorItem.class, new SeparatorFactory());
        registry.register("ToolBarButton", ButtonItem.class, new ButtonFactory2());
    }

    private final List items = new ArrayList();
    private boolean textBelowIcon = true;

    public static void registerTypes(SettingsRegistry registry) {
        register(registry);
    }

    public boolean getTextBelowIcon() {
        return textBelowIcon;
    }

    public void setTextBelowIcon(boolean textBelowIcon) {
        this.textBelowIcon = textBelowIcon;
    }

    public void addButton(@NotNull ActionKey itemId) {
        items.add(new ButtonItem(itemId));
    }

    public void addSeparator(boolean stretching) {
        items.add(new SeparatorItem(stretching));
    }

    public void applyTo(@NotNull ToolBarManager toolBar, @NotNull Window2 dialog) {
        // The style is set before the reset and rebuild, then the component is validated and
        // repainted so the new buttons are laid out and shown.
        toolBar.setStyle(textBelowIcon ? ToolBarStyle.TEXT_BELOW_ICON : ToolBarStyle.ICON_ONLY);

        toolBar.reset();
        bindTo(toolBar, dialog);

        JComponent component = toolBar.getToolBar();
        component.validate();
        component.repaint();
    }

    public void bindTo(@NotNull ToolBarManager toolBar, @NotNull Window2 dialog) {
        // Adds to whatever the toolbar already holds; applyTo resets first, but bind does not.
        visit(new ToolbarAdapter(this, toolBar, dialog));
    }

    public void bind(@NotNull ToolBarManager toolBar, @NotNull Window2 dialog) {
        bindTo(toolBar, dialog);
    }

    void visit(ItemVisitor visitor) {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            ToolbarElement item = (ToolbarElement) iterator.next();
            item.accept(visitor);
        }

    }

    void clearItems() {
        items.clear();
    }

    private ActionKey findFirstNewItem(Set originalItems) {
        ActionKey[] newItem = new ActionKey[1];
        visit(new ItemFinder(this, newItem, originalItems));
        return newItem[0];
    }

    public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
        writer.writeList("items", items);
        writer.writeBoolean("textBelowIcon", textBelowIcon);
    }

    public static ToolbarConfig loadFrom(String name, Set originalItems, SettingsReader reader) throws PropertyException {
        // A missing entry, or an entry of another type, yields null.
        Settings3 settings = reader.readSettings(name, null);
        if (!(settings instanceof ToolbarConfig))
            return null;

        // A stored structure with a button outside the given set is rejected.
        ToolbarConfig config = (ToolbarConfig) settings;
        // For example, with originalItems {A, B}, a stored layout of A, separator, C is rejected
        // because C is not in the set.
        if (config.findFirstNewItem(originalItems) != null)
            return null;

        return config;
    }

    public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
        reader.readList("items", items);
        // Without a stored value the current flag is kept, which is true for a new instance.
        textBelowIcon = reader.readBoolean("textBelowIcon", textBelowIcon);
    }
}
