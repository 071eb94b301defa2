/*
 * Supplies the rows of the frame's current table model as the item list, so frame.tableModel must
 * already exist when getItems runs.
 */
package norterex;

import java.util.List;

class ItemListPanel extends ItemSourceBase {
	final ProjectFrame frame;

	ItemListPanel(ProjectFrame frame, TabRegistry tabs) {
		super(tabs);
		this.frame = frame;
	}

	@Override
	protected List getItems() {
		return this.frame.tableModel.getRows();
	}
}
