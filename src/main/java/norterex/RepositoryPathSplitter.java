/*
 * Splits commit messages into header and body like GitRepository.splitPathPrefix, but first
 * decodes the raw message with MessageDecoder's default encoding. The constructor decides once
 * whether splitting applies. For non-bare repositories it also builds an SvnGitRepository, which
 * reset closes.
 */
package norterex;

import lombok.SneakyThrows;

import org.eclipse.jgit.lib.Repository;

/** Creates a ParsedMessage from a commit message */
class RepositoryPathSplitter implements ResourceFactory {

	private final MessageTransformer attributeStore;
	private SvnGitRepository ignoreRules;

	/** Constructs an instance reading from {@link Repository}. */
	@SneakyThrows
	public RepositoryPathSplitter(@javax.annotation.Nonnull Repository repository, @javax.annotation.Nonnull GitConfigReader2 config) {
		// The SVN admin directory is looked up from the parent of the repository's git directory
		// rather than from a separately given work tree.
		attributeStore = SvnWorkingCopy.find(repository.getDirectory().getParentFile()).getAdminDir().isDirectory()
				? new MessageTransformer()
				: null;
		try {
			// Any failure while building it is wrapped in DetailedException and thrown undeclared
			// via @SneakyThrows.
			ignoreRules = !repository.isBare()
					? SvnGitRepository.fromRepository(repository, SvnContext.DEFAULT, new SvnFileOps(config))
					: null;
		} catch (Exception e) {
			throw new DetailedException(e);
		}
	}

	/** creates a {@link ParsedMessage} from {@code rawMessage} */
	public ParsedMessage create(@javax.annotation.Nonnull CommitId2 commit, @javax.annotation.Nonnull String rawMessage) {
		if (attributeStore == null) {
			return new ParsedMessage(rawMessage, null);
		} else {
			final String rawMessageAsIs = MessageDecoder.decode(rawMessage, MessageDecoder.getDefaultEncoding());
			try {
				final String message = attributeStore.transform(rawMessageAsIs);
				// The body begins at the transformed text's length within the decoded message, not
				// within rawMessage.
				return new ParsedMessage(message, rawMessageAsIs.substring(message.length()));
			} catch (SvnRuntimeException e) {
				return new ParsedMessage(rawMessageAsIs, null);
			}
		}
	}

	public void reset() {
		if (ignoreRules != null) {
			ignoreRules.close();
		}
	}

}
