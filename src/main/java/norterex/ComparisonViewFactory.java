package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens file compares: the text file of a repository entry with its encoding and line endings,
 * and the viewer for two sides.
 */
public interface ComparisonViewFactory {

	/**
	 * The text file of the entry; with considerGlobalProperties the global encoding settings
	 * apply as well.
	 */
	@NotNull
	EncodedTextFile openEncodedFile(@NotNull RepoEntry2 entry, boolean considerGlobalProperties);

	/**
	 * Prepares the compare of both sides; null when nothing is to be shown.
	 */
	@Nullable
	DeferredAction createViewer(@NotNull EditorContext left, @NotNull EditorContext right, @NotNull String type, @NotNull DialogOwner owner);

	@NotNull
	default EncodedTextFile createAttributes(@NotNull RepoEntry2 entry, boolean considerGlobalProperties) {
		return openEncodedFile(entry, considerGlobalProperties);
	}

	@NotNull
	default EncodedTextFile openBuffer(@NotNull RepoEntry2 entry, boolean considerGlobalProperties) {
		return openEncodedFile(entry, considerGlobalProperties);
	}
}
