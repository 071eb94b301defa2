/*
 * Shows the add-tag dialog, prefilled with tagName, while the transaction lock is held, then
 * queues the tag task under the 'Add Tag' prefix. The lock is ended in finally, so a cancelled
 * dialog or an exception still releases it. createTagTask is the one place that decides which task
 * is queued.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class CreateTagJob extends BranchQueryTask {
    private final PathResolver2 repository;
    private final Transaction lock;
    private final String tagName;
    private final BranchChooserOptions target;
    private final ActionContext repositoryInfo;
    private final CommandPanelHost executor;
    private final CommitRef listener;
    private final RepoContext monitor;

    public CreateTagJob(@NotNull PathResolver2 repository,
                        @NotNull Transaction lock,
                        @NotNull String tagName,
                        @NotNull BranchChooserOptions target,
                        @NotNull ActionContext repositoryInfo,
                        @NotNull CommandPanelHost executor,
                        CommitRef listener,
                        @NotNull RepoContext monitor) {
        super(repository);
        this.repository = repository;
        this.lock = lock;
        this.tagName = tagName;
        this.target = target;
        this.repositoryInfo = repositoryInfo;
        this.executor = executor;
        this.listener = listener;
        this.monitor = monitor;
    }

    @Override
    protected void publish(@NotNull BranchNameValidator validator,
                           @NotNull TagNameValidator queryContext) {
        this.lock.begin();

        try {
            // Unlike BranchCreateJob, this dialog is given the tag-name validator and the preset
            // tagName.
            AddTagDialog dialog = new AddTagDialog(this.tagName, queryContext, this.repository, this.target, this.monitor, this.repositoryInfo.getOwner());
            if (!dialog.showDialog()) {
                return;
            }

            this.executor.execute(this.createTagTask(dialog.getTagName(), dialog.isOverwrite(), dialog.getMessage()), new PrefixFilter("Add Tag"));
        } finally {
            this.lock.end();
        }
    }

    /**
     * Wraps the dialog's name, overwrite flag and message in an AddTagTask bound to this job's
     * repository and listener.
     */
    @NotNull
    protected CommandRunner createTagTask(@NotNull String tagName,
                                          boolean overwrite,
                                          String message) {
        AddTagTask tagTask = new AddTagTask(this.repository, tagName, this.listener, overwrite, message);
        return tagTask;
    }
}
