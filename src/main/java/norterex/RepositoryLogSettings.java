package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The log window settings of one repository, kept in its .git/norterex.config: the commit table's
 * columns, whether all branches are shown, and the branch selections chosen lately.
 */
public final class RepositoryLogSettings implements CommitView, Settings3 {

	/** How many recent selections are kept; the oldest is dropped first. */
	private static final int MAX_SELECTIONS = 10;

	public static SettingsDescriptor createDescriptor() {
		final SettingsRegistry registry = new SettingsRegistry();
		registry.register("RepositoryLogSettings", RepositoryLogSettings.class, new SettingsFactory() {
			public Settings3 create() {
				return new RepositoryLogSettings();
			}
		});
		registry.addAll(TableUiSettings.createRegistry());
		return registry;
	}

	private TableUiSettings table = new TableUiSettings();
	private boolean showAll;
	/** GraphRoot entries, the latest first. */
	private final List selections = new ArrayList();

	@NotNull
	public TableUiSettings getModel() {
		return table;
	}

	/** Sets whether the log shows all branches. */
	public void setVisible(boolean visible) {
		showAll = visible;
	}

	/** Whether the log shows all branches. */
	public boolean isSelected() {
		return showAll;
	}

	public boolean isShowAll() {
		return showAll;
	}

	/** The recent selections (GraphRoot), the latest first. */
	@NotNull
	public List getChildren() {
		return selections;
	}

	/** Records a chosen selection as the latest one. */
	public void setCallback(GraphRoot root) {
		if (root == null) {
			return;
		}
		selections.remove(root);
		selections.add(0, root);
		while (selections.size() > MAX_SELECTIONS) {
			selections.remove(selections.size() - 1);
		}
	}

	public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
		writer.writeObject("table", table);
		writer.writeBoolean("showAll", showAll);
		final List serialized = new ArrayList();
		for (Object each : selections) {
			serialized.add(GraphRoot.serialize((GraphRoot) each));
		}
		writer.writeList("selections", serialized);
	}

	public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
		final TableUiSettings storedTable = (TableUiSettings) reader.readObject("table", table);
		table = storedTable != null ? storedTable : new TableUiSettings();
		showAll = reader.readBoolean("showAll", showAll);
		final List serialized = new ArrayList();
		reader.readList("selections", serialized);
		if (!serialized.isEmpty()) {
			selections.clear();
			for (Object each : serialized) {
				final GraphRoot root = GraphRoot.parse((String) each);
				if (root != null) {
					selections.add(root);
				}
			}
		}
	}
}
