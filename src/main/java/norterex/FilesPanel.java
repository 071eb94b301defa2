/*
 * Builds the two parts of the frame's "Files" panel: a header row with the file filter field and
 * the files toolbar, and a scrollable table of file rows. Both methods store what they build into
 * ProjectFrame fields (filterField, filesToolBar, tableModel, itemBundle). The frame's
 * createContent and unregisterFromModel read those fields afterwards, so this panel must be built
 * before those steps run.
 */
package norterex;

import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

class FilesPanel extends ToggleablePanel {
	final ProjectFrame frame;

	FilesPanel(ProjectFrame frame) {
		this.frame = frame;
	}

	@Override
	protected JComponent createDefaultContent(Container container) {
		if (container == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			JComponent component = ComponentFactory3.addPanel(container);
			component.setOpaque(false);
			this.frame.filterField = new FindObjectEditor("File Filter", component);
			this.frame.filesToolBar = ComponentFactory3.addToolBar("files", component);
			// Three columns: the filter field goes in column 0 and the toolbar in column 2, with
			// the padding column between them.
			GridBuilder gridBuilder = new GridBuilder(component);
			gridBuilder.addFixedColumn();
			gridBuilder.addDefaultColumnPadding();
			gridBuilder.addFixedColumn();
			gridBuilder.addRow();
			gridBuilder.placeComponentSpanFlags(this.frame.filterField.getComponent(), 0, 0, 1, 1, false, true, false, true);
			gridBuilder.placeComponentSpanFlags(this.frame.filesToolBar, 0, 2, 1, 1, false, true, false, true);
			if (component == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return component;
			}
		}
	}

	@Override
	protected JComponent createContent(Container container) {
		if (container == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			DateColumn3 lastChanged = new LastChangedColumn(this.frame.getProjectServices().getSettingsDoc().getDateFormatSettings());
			SizeColumn sizeColumn = new SizeColumn();
			FileExtensionLabeler labeler = new FileExtensionLabeler();
			// The order of this list is the model's column order, and the same list later backs
			// the ItemBundle.
			List list = new ArrayList();
			list.add(new StatusIconColumn());
			list.add(new IndexStateColumn());
			list.add(new WorkingTreeStateColumn());
			list.add(this.frame.historyCache);
			list.add(lastChanged);
			list.add(sizeColumn);
			list.add(labeler);
			this.frame.tableModel = TableModel.create(list, false);
			// These three columns are also registered as model listeners; the icon, state and
			// history columns are not.
			this.frame.tableModel.addListener(lastChanged);
			this.frame.tableModel.addListener(sizeColumn);
			this.frame.tableModel.addListener(labeler);
			Table table = Table.create(this.frame.tableModel);
			lastChanged.installListeners(table);
			table.sort(1, false);
			table.setColumnVisible(2, false);
			FileListTransferHandler.register(table);
			this.frame.itemBundle = new ItemBundle(list, this.frame.tableModel);
			// Passes 300 x 150 as the size hint for the scroll pane.
			JScrollPane pane = TableScrollPane.create(table, new Dimension(300, 150), container);
			pane.getViewport().setScrollMode(0);
			if (pane == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return pane;
			}
		}
	}
}
