package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the lines of a compare document that belong to a block: the lines whose attributes match
 * the block's node.
 */
public final class DiffSearchHelper {

	private DiffSearchHelper() {
	}

	/** The first run of lines of the input that belong to the document's block, or null. */
	@Nullable
	public static LineRange firstRange(@NotNull DiffDocument document, @NotNull DiffInput input, @Nullable DiffSearchOptions options) {
		return findRange(input, document.getOptions(), true);
	}

	/** The last run of lines of the input that belong to the document's block, or null. */
	@Nullable
	public static LineRange lastRange(@NotNull DiffDocument document, @NotNull DiffInput input, @Nullable DiffSearchOptions options) {
		return findRange(input, document.getOptions(), false);
	}

	/** The lines of the document that belong to the port, or null when none does. */
	@Nullable
	public static LineRange rangeOfPort(@NotNull SwingDocument document, @NotNull DiffPort port) {
		return findRange(document.getRoot(), port, true);
	}

	/** The lines of the document that belong to the edge, or null when none does. */
	@Nullable
	public static LineRange rangeOfEdge(@NotNull SwingDocument document, @NotNull DiffEdge edge) {
		return findRange(document.getRoot(), edge, true);
	}

	@Nullable
	private static LineRange findRange(@NotNull DiffInput input, @NotNull DiffOptions2 node, boolean first) {
		synchronized (input) {
			int count = input.lineCount();
			int start = -1;
			int end = -1;
			if (first) {
				for (int i = 0; i < count; i++) {
					boolean match = node.matches(input.lineAt(i).getOptions());
					if (match && start < 0) {
						start = i;
					}
					if (match) {
						end = i;
					} else if (start >= 0) {
						break;
					}
				}
			} else {
				for (int i = count - 1; i >= 0; i--) {
					boolean match = node.matches(input.lineAt(i).getOptions());
					if (match && end < 0) {
						end = i;
					}
					if (match) {
						start = i;
					} else if (end >= 0) {
						break;
					}
				}
			}
			return start < 0 ? null : new LineRangeImpl(input.lineAt(start), input.lineAt(end));
		}
	}
}
