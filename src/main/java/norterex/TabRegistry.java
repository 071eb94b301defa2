package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The repository tabs a project window shows, in the order they were added.
 */
public final class TabRegistry {
	private final List tabs = new ArrayList();

	public void add(@NotNull RepositoryTab tab) {
		EdtRunner.checkOnEdt();
		Assertions.check(!tabs.contains(tab));
		tabs.add(tab);
	}

	public void remove(@NotNull RepositoryTab tab) {
		EdtRunner.checkOnEdt();
		Assertions.check(tabs.remove(tab));
	}

	@NotNull
	public List getTabs() {
		return Collections.unmodifiableList(new ArrayList(tabs));
	}

}
