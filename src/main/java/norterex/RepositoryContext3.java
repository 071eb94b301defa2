package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * What the quick stash of the tray menu works with: the working trees of all projects, their
 * repositories, the quick stash settings and the task queue. Listeners of the queue are told
 * when the projects change.
 */
public final class RepositoryContext3 implements RepoSource {

	private final SettingsStore store;
	private final RefTools refTools;
	private final ContextRepoSource repositories;

	public RepositoryContext3(@NotNull SettingsStore store, @NotNull Attributes executor, @NotNull ContextRepoSource repositories) {
		this.store = store;
		this.refTools = new RefTools(executor);
		this.repositories = repositories;
		store.getProjects().addListener(new SelectionListener() {
			public void refresh() {
				refTools.fireChanged();
			}
		});
	}

	/** The working trees of all projects, each once. */
	@NotNull
	public List<File> getRoots() {
		final Set<File> roots = new LinkedHashSet<File>();
		for (Iterator it = store.getProjects().getProjects().iterator(); it.hasNext();) {
			final Project project = (Project)it.next();
			for (Iterator files = project.getSettings().getRootPaths().getFiles().iterator(); files.hasNext();) {
				final File root = (File)files.next();
				if (root.isDirectory()) {
					roots.add(root);
				}
			}
		}
		return new ArrayList<File>(roots);
	}

	public CommandParams getRepository(PathResolver2 resolver) {
		return repositories.getRepository(resolver, WindowRegistry.instance.getDefaultHost());
	}

	public RepositorySession getContext(boolean includeAll) {
		return repositories.getContext(includeAll, WindowRegistry.instance.getDefaultHost());
	}

	@NotNull
	public QuickStashSettings getStash() {
		return store.getSettingsDoc().getQuickStashSettings();
	}

	@NotNull
	public DateFormatSettings getDateSettings() {
		return store.getSettingsDoc().getDateFormatSettings();
	}

	@NotNull
	public RefTools getRefTools() {
		return refTools;
	}

	/** The task queue, whose listeners are told of changed projects (and run once when added). */
	public static final class RefTools implements Attributes {
		private final Attributes executor;
		private final List<Runnable> listeners = new CopyOnWriteArrayList<Runnable>();

		RefTools(Attributes executor) {
			this.executor = executor;
		}

		public void execute(@NotNull Runnable task) {
			executor.execute(task);
		}

		public void addListener(@NotNull Runnable listener) {
			listeners.add(listener);
			executor.execute(listener);
		}

		void fireChanged() {
			for (Runnable listener : listeners) {
				executor.execute(listener);
			}
		}
	}
}
