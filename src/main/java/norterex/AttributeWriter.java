package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.CoreConfig.AutoCRLF;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.ObjectLoader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.TagBuilder;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevTag;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

/**
 * Reads objects of the Git repository behind an SVN clone. A failure to read the object database
 * escapes unchecked.
 */
public final class AttributeWriter
{
	private AttributeWriter()
	{
	}

	@NotNull
	@SneakyThrows(IOException.class)
	public static ObjectLoader openLoader(@NotNull final Repository repository, @NotNull final CommitId2 objectId)
	{
		return repository.open(objectId.getObjectId());
	}

	/** The content of a blob; the caller closes the stream. */
	@NotNull
	@SneakyThrows(IOException.class)
	public static InputStream openStream(@NotNull final Repository repository, @NotNull final CommitId2 objectId)
	{
		return openLoader(repository, objectId).openStream();
	}

	@NotNull
	@SneakyThrows(IOException.class)
	public static byte[] readBytes(@NotNull final Repository repository, @NotNull final CommitId2 objectId)
	{
		return openLoader(repository, objectId).getBytes(Integer.MAX_VALUE);
	}

	/** The parents of the commit, parsed. */
	@NotNull
	public static List getParents(@NotNull final SvnGitRepository repository, @NotNull final RevCommit commit)
	{
		final List parents = new ArrayList(commit.getParentCount());
		for (int i = 0; i < commit.getParentCount(); i++)
			parents.add(repository.parseCommit(CommitId2.of(commit.getParent(i))));
		return parents;
	}

	/** A builder holding the tag's name, target, tagger and message, to write a changed copy. */
	@NotNull
	public static TagBuilder toTagBuilder(@NotNull final RevTag tag)
	{
		final TagBuilder builder = new TagBuilder();
		builder.setTag(tag.getTagName());
		builder.setObjectId(tag.getObject());
		builder.setTagger(tag.getTaggerIdent());
		builder.setMessage(tag.getFullMessage());
		return builder;
	}

	/**
	 * Writes the lines of the attribute file as a blob, one line each, encoded with the codec;
	 * returns the blob's id.
	 */
	@NotNull
	@SneakyThrows(IOException.class)
	public static CommitId2 write(@NotNull final SvnGitRepository repository, @NotNull final AttributeFile file, @NotNull final TextCodec codec)
	{
		final StringBuilder text = new StringBuilder();
		for (final AttributeLine line : file.getLines())
			text.append(line.toString()).append('\n');
		final ObjectInserter inserter = repository.getRepository().newObjectInserter();
		try
		{
			final ObjectId id = inserter.insert(Constants.OBJ_BLOB, codec.encode(text.toString()));
			inserter.flush();
			return CommitId2.of(id);
		}
		finally
		{
			inserter.release();
		}
	}

	/**
	 * True when SVN auto-props set the properties of added files: the property changes of the
	 * trees then go to no handler.
	 */
	public static boolean isActive(@NotNull final SvnGitRepository repository)
	{
		return repository.getMetadata().getProperties().hasAutoProperties();
	}

	/**
	 * True when Git converts line endings for the commit's entries: core.autocrlf is true or input
	 * in the repository (the setting is the same for every commit).
	 */
	public static boolean isEnabledFor(@NotNull final Repository repository, @NotNull final CommitId2 commitId)
	{
		final AutoCRLF autoCrlf = repository.getConfig().getEnum("core", null, "autocrlf", AutoCRLF.FALSE);
		return autoCrlf != AutoCRLF.FALSE;
	}

	/**
	 * Makes sure the remote's URL still leads to the SVN repository the remote was fetched from:
	 * the UUID the server reports must be the stored one.
	 */
	@SneakyThrows
	public static void check(@NotNull final RemoteBranch remote)
	{
		final String stored = remote.getRepositoryUuid();
		final String actual;
		try
		{
			actual = remote.getRepository().getRepositoryUUID(true);
		}
		catch (SVNException e)
		{
			throw CommitException.fromSvnException(e);
		}
		if (!stored.equals(actual))
			throw new CommitException("The SVN repository at " + remote.getUrl() + " (UUID " + actual + ") is not the one the remote " + remote.getId() + " was fetched from (UUID " + stored + ").");
	}
}
