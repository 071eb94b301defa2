package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The files table of a project window: its column items and model, and the titles of the
 * repository tabs open next to it (a title added twice must be removed twice).
 */
public final class ItemBundle {

	@NotNull
	private final List columns;
	@NotNull
	private final TableModel model;
	private final List titles = new ArrayList();

	public ItemBundle(@NotNull List columns, @NotNull TableModel model) {
		this.columns = Collections.unmodifiableList(new ArrayList(columns));
		this.model = model;
	}

	@NotNull
	public List getColumns() {
		return columns;
	}

	@NotNull
	public TableModel getModel() {
		return model;
	}

	public synchronized void add(@NotNull String title) {
		titles.add(title);
	}

	public synchronized void remove(@NotNull String title) {
		titles.remove(title);
	}

	/** The titles of the open repository tabs, in the order they were opened. */
	@NotNull
	public synchronized List getTitles() {
		return Collections.unmodifiableList(new ArrayList(titles));
	}
}
