package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.submodule.SubmoduleWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Git submodules of a repository, read with JGit from the gitlinks of its index.
 */
public final class ItemListFactory {

	@NotNull
	private final List entries;

	private ItemListFactory(@NotNull List entries) {
		this.entries = entries;
	}

	/**
	 * The settings are not needed to read the index; they may be null. A repository that can't be
	 * read throws DetailedException without declaring it.
	 */
	@NotNull
	@SneakyThrows
	public static ItemListFactory load(@NotNull GitRepository repository, @Nullable ConfigHolder settings) {
		final List entries = new ArrayList();
		try {
			final SubmoduleWalk walk = SubmoduleWalk.forIndex(repository.getRepository());
			try {
				while (walk.next()) {
					final ObjectId recorded = walk.getObjectId();
					final ObjectId head = walk.getHead();
					final Boolean changed = head == null ? null : Boolean.valueOf(!head.equals(recorded));
					entries.add(new ItemEntry2(FilePath.of(walk.getPath()), changed));
				}
			}
			finally {
				walk.release();
			}
		}
		catch (IOException e) {
			throw new DetailedException("Could not read the submodules of " + repository.getRepository().getWorkTree() + ".", e);
		}
		return new ItemListFactory(Collections.unmodifiableList(entries));
	}

	/**
	 * The submodules as ItemEntry2, in index order.
	 */
	@NotNull
	public List getEntries() {
		return entries;
	}
}
