/*
 * Creates one tag in a single repository as a command step. The constructor fixes the tag name,
 * the target commit options, the overwrite flag and the message. runOn checks its arguments, logs
 * the request and passes those values, with the reporter's monitor, to the repository's tag
 * operations.
 */
package norterex;

final class AddTagTask extends PerRepositoryCommand {
	private final String tagName;
	private final CommitRef tagOptions;
	private final boolean overwriteExisting;
	private final String message;
	
	public AddTagTask(
		PathResolver2 root,
		String tagName,
		CommitRef tagOptions,
		boolean overwriteExisting,
		String message) {
		super(root);
		if (root == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (tagName == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		
		this.tagName = tagName;
		// tagOptions and message are not null-checked, so either may be null; each is handed on
		// unchanged to createTag.
		this.tagOptions = tagOptions;
		this.overwriteExisting = overwriteExisting;
		this.message = message;
	}
	
	@Override
	protected void runOn(
		RepoEntry2 repo,
		CommandParams params,
		Reporter reporter,
		ResultHandler resultHandler,
		ProgressReporter progress,
		CancelToken util) throws DetailedException {
		if (repo == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (params == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (reporter == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (resultHandler == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (progress == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (util == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		
		// The message is written into the log line exactly as given, inside quotes. When it is
		// absent, the line shows 'null'.
		log.info("Add Tag " + tagName
			+ " (overwriteExistingTag=" + overwriteExisting
			+ ", message='" + message + "')");
		params.getTagOperations().createTag(
			tagName,
			tagOptions,
			overwriteExisting,
			message,
			reporter.getMonitor());
	}
}
