/*
 * Immutable description of a three-way compare: the repository entry, the common ancestor, ours
 * and theirs files each with a display label, and an optional file for the merged result. Every
 * field is final and only read through the getters.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompareRequest
{
	@NotNull
	private final RepoEntry2 repository;

	@NotNull
	private final File ancestorFile;
	@NotNull
	private final String ancestorLabel;

	@NotNull
	private final File oursFile;
	@NotNull
	private final String oursLabel;

	@NotNull
	private final File theirsFile;
	@NotNull
	private final String theirsLabel;
	/**
	 * Null when the request has no merged output file; getMergedFile returns it as is.
	 */
	@Nullable
	private final File mergedFile;

	/**
	 * Stores the values without checks; the annotations alone state which of them may be null.
	 */
	public CompareRequest( @NotNull RepoEntry2 repo,
			@NotNull File ancestorFile, @NotNull String ancestorLabel,
			@NotNull File oursFile, @NotNull String oursLabel,
			@NotNull File theirsFile, @NotNull String theirsLabel,
			@Nullable File mergedFile )
	{
		repository = repo;
		this.ancestorFile = ancestorFile;
		this.ancestorLabel = ancestorLabel;
		this.oursFile = oursFile;
		this.oursLabel = oursLabel;
		this.theirsFile = theirsFile;
		this.theirsLabel = theirsLabel;
		this.mergedFile = mergedFile;
	}

	public RepoEntry2 getRepository()
	{
		return repository;
	}

	public File getAncestorFile()
	{
		return ancestorFile;
	}

	public String getAncestorLabel()
	{
		return ancestorLabel;
	}

	public File getOursFile()
	{
		return oursFile;
	}

	public String getOursLabel()
	{
		return oursLabel;
	}

	public File getTheirsFile()
	{
		return theirsFile;
	}

	public String getTheirsLabel()
	{
		return theirsLabel;
	}

	@Nullable
	public File getMergedFile()
	{
		return mergedFile;
	}
}
