/*
 * Settings page that edits a toolbar layout in a DualTablePanel holding the chosen rows and the
 * available ones, plus a text-below-icon check box. createComponent must run before populate and
 * writeTo, because it creates the check box they use. populate copies a ToolbarConfig into the
 * tables and writeTo copies the chosen rows back, so a round trip keeps the order and the
 * separator kinds.
 */
package norterex;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class ToolbarEditor implements PageProvider {
	private final ActionManager itemSource;
	private final DualTablePanel itemEditor;
	private CheckBoxField showTextOption;

	public ToolbarEditor(@NotNull ActionManager itemSource, Icon separatorIcon) {
		this.itemSource = itemSource;
		itemEditor = new ToolbarItemList(this, true, separatorIcon);
	}

	public String getTitle() {
		return "Toolbar";
	}

	public JComponent createComponent(Container container) {
		JComponent panel = ComponentFactory3.addPanel(container);
		JComponent itemList = itemEditor.buildComponent(null, panel);

		showTextOption = new CheckBoxField("Show text below icon", panel);

		// The panel buttons and the check box all register before assignMnemonics, so letters are
		// chosen with every caption known.
		MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();
		itemEditor.addButtons(mnemonicAssigner);
		showTextOption.apply(mnemonicAssigner);
		mnemonicAssigner.assignMnemonics();

		GridBuilder g = new GridBuilder(panel);
		g.addStretchColumn();
		g.addStretchRow();

		g.addDefaultRowPadding();

        g.addRow();
		g.placeComponent(itemList, 0, 0);
        g.placeComponentSpanFlags(showTextOption.getFieldComponent(), 2, 0, 1, 1, true, true, true, false);
		return panel;
	}

	public void populate(@NotNull ToolbarConfig toolbarConfig) {
		List availableItems = new ArrayList();
        for (Iterator iterator = itemSource.listActions(true).iterator(); iterator.hasNext();) {
            ActionKey key = (ActionKey) iterator.next();
            availableItems.add(createButtonItem(key));
        }

        // One fixed and one stretching separator are offered after the actions.
        availableItems.add(createSeparatorItem(false));
        availableItems.add(createSeparatorItem(true));

        List selectedItems = new ArrayList();
		// Chosen rows follow the config's element order.
		toolbarConfig.visit(new ItemCollector(this, selectedItems));
		itemEditor.setItems(selectedItems, availableItems);
		showTextOption.setSelected(toolbarConfig.getTextBelowIcon());
	}

	public void writeTo(@NotNull ToolbarConfig toolbarConfig) {
		// Clearing first makes the config's list match the table exactly.
		toolbarConfig.clearItems();
        for (Iterator iterator = itemEditor.getSelectedItems().iterator(); iterator.hasNext();) {
            ToolbarItem item = (ToolbarItem) iterator.next();
            if (item.isSeparator()) {
                // Separator rows keep only their stretching flag; their tooltip is rebuilt on the
                // next populate.
                toolbarConfig.addSeparator(item.stretching);
                continue;
            }

            toolbarConfig.addButton(item.item);
        }

        toolbarConfig.setTextBelowIcon(showTextOption.isSelected());
	}

	@NotNull
	final BaseAction createNamedItem(String label, boolean stretching) {
		// The inserter works on the chosen-items table's selection and model, and is registered
		// with that selection.
		RowSelection selection = itemEditor.getSelectedSelection();
		ItemList selectedModel = itemEditor.getSelectedList();
		BaseAction action = new ItemInserter(this, selection, stretching, selectedModel);
		action.setLabel(label);
        selection.addAction(action);
        return action;
	}

	@NotNull
	ToolbarItem createSeparatorItem(boolean stretching) {
        // Separators carry no key, icon or label, and the null key is what isSeparator tests.
        ToolbarItem item = new ToolbarItem(null, null, null, stretching ? "A separator with variable width." : "A separator with fixed width.", stretching);
        return item;
	}

	@NotNull
	ToolbarItem createButtonItem(@NotNull ActionKey itemId) {
        // Every button needs an icon, a label and a tooltip from the action manager, and each is
        // checked with Assertions.requireNonNull.
        Icon icon = (Icon) Assertions.requireNonNull(itemSource.getIcon(itemId));
        String label = (String) Assertions.requireNonNull((Object) itemSource.getLabel(itemId));
        String tooltip = (String) Assertions.requireNonNull((Object) itemSource.getTooltip(itemId));

		ToolbarItem item = new ToolbarItem(itemId, icon, label, tooltip, false);
		return item;
	}
}
