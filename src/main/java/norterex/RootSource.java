package norterex;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The commits the log starts from when the chosen branches show nothing: the HEAD commit.
 */
public final class RootSource {
	public RootSource() {
	}

	/**
	 * The node of HEAD, when the model has one.
	 */
	@NotNull
	public Set getRoots(@NotNull CommitGraphModel model) {
		Set roots = new HashSet();
		CommitId2 head = model.getHead();
		if (head != null) {
			CommitInfo node = model.getCommit(head);
			if (node != null)
				roots.add(node);
		}
		return roots;
	}
}
