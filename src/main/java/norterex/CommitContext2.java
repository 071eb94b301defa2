/*
 * Holds one commit context: a repository path, a ref, a list of file change entries, an optional
 * selected ref, a tree path and an entry type. The constructor rejects null for every argument
 * except the selected ref. It then asserts that, when entries exist, the selected ref is the ref
 * of one of them. Getters return the stored values, and the entry list is exposed only as a
 * read-only view.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CommitContext2
{
	private final FilePath repository;
	private final CommitId2 ref;
	private final List entries;
	private final CommitId2 selected;
	private final FilePath tree;
	private final EntryType2 mode;

	public CommitContext2(FilePath repository, CommitId2 ref, List entries, CommitId2 selected, FilePath tree, EntryType2 mode)
	{
		if (repository == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (ref == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (entries == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (tree == null)
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		if (mode == null)
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");

		this.tree = tree;
		this.repository = repository;
		this.ref = ref;
		this.entries = entries;
		this.selected = selected;
		this.mode = mode;
		
		// For example, with two entries whose refs are A and B, selected must be A or B; with no
		// entries, any selected value, including null, passes.
		Assertions.check(entries.isEmpty() || getEntryValues().contains(selected));
	}

	
	public String toString()
	{
		return repository.getPathString();
	}


	
	@NotNull
	public FilePath getRepository()
	{
		FilePath result = repository;
		if (result == null)
			throw new IllegalStateException("@NotNull method must not return null");return result;
	}


	
	@NotNull
	public CommitId2 getRef()
	{
		CommitId2 result = ref;
		if (result == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return result;
	}


	
	/**
	 * The view is not a copy, because the constructor stores the list as given, so later changes
	 * to that list show through it.
	 */
	@NotNull
	public List getEntries()
	{
		List result = Collections.unmodifiableList(entries);
		if (result == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return result;
	}


	
	/**
	 * May be null, since this is the only field the constructor does not check.
	 */
	public CommitId2 getSelected()
	{
		return selected;
	}


	
	@NotNull
	public EntryType2 getMode()
	{
		EntryType2 result = mode;
		if (result == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return result;
	}
	
	
	/**
	 * Builds a new list on every call from getRef() of each entry, in order; any element that is
	 * not a FileChangeEntry makes the cast throw ClassCastException.
	 */
	@NotNull
	public List getEntryValues()
	{
		List values = new ArrayList();
		for (FileChangeEntry entry : (List<FileChangeEntry>) entries)
			values.add(entry.getRef());
		return values;
	}
}
