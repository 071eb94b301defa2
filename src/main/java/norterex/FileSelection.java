package norterex;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The files selected in the file table of a project window, with their kinds and change types.
 * The view builds it when its selection changes.
 */
public final class FileSelection
{
	public static final FileSelection EMPTY = new FileSelection(Collections.emptyList(), Collections.emptySet(), Collections.emptySet());

	@NotNull
	private final List files;
	@NotNull
	private final Set kinds;
	@NotNull
	private final Set changeTypes;

	/**
	 * @param files the selected file nodes (TreeNode), in table order
	 * @param kinds the FileKind of the selected files
	 * @param changeTypes the ChangeType3 of the selected files
	 */
	public FileSelection(@NotNull final List files, @NotNull final Set kinds, @NotNull final Set changeTypes)
	{
		this.files = Collections.unmodifiableList(files);
		this.kinds = Collections.unmodifiableSet(kinds);
		this.changeTypes = Collections.unmodifiableSet(changeTypes);
	}

	@NotNull
	public List getFiles()
	{
		return files;
	}

	/** The repository entries (RepoEntry2) of the selected files, in table order. */
	@NotNull
	public List getEntries()
	{
		final List entries = new java.util.ArrayList();
		for (final Object file : files)
			entries.add(((TreeNode)file).getEntry(true));
		return entries;
	}

	public boolean hasFiles()
	{
		return !files.isEmpty();
	}

	public boolean hasEntries()
	{
		return hasFiles();
	}

	public boolean isSingleSelection()
	{
		return files.size() == 1;
	}

	/** The file if exactly one is selected, else null. */
	@Nullable
	public TreeNode getSelected()
	{
		return isSingleSelection() ? (TreeNode)files.get(0) : null;
	}

	@Nullable
	public TreeNode getFirst()
	{
		return files.isEmpty() ? null : (TreeNode)files.get(0);
	}

	/** The repository entry of the single selected file, or null. */
	@Nullable
	public RepoEntry2 getSelectedEntry()
	{
		final TreeNode selected = getSelected();
		return selected != null ? selected.getEntry(true) : null;
	}

	/** The repository entry of the first selected file, or null. */
	@Nullable
	public RepoEntry2 getRepoEntry()
	{
		final TreeNode first = getFirst();
		return first != null ? first.getEntry(true) : null;
	}

	/** True if something is selected and all of it has one of the given kinds (FileKind). */
	public boolean containsOnly(@NotNull final Set allowedKinds)
	{
		return !kinds.isEmpty() && allowedKinds.containsAll(kinds);
	}

	/** True if some selected file has one of the given change types (ChangeType3). */
	public boolean containsAny(@NotNull final Set wantedTypes)
	{
		return !Collections.disjoint(changeTypes, wantedTypes);
	}
}
