/*
 * Offers the add-branch action for a change selection. It registers itself as a listener on the
 * model, accepts a model only when the model yields a single change, and after the user confirms
 * starts a BranchCreateJob on the command host.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class BranchWatcher extends ModelAction {
    private final DateFormatProvider branch;
    private final RepoContext monitor;

    /**
     * Takes the host from repositoryInfo and uses it both to run the job and as the job's executor
     * for the later CreateBranchTask; the resolver is passed twice.
     */
    public static void install(PathResolver2 repository,
                               CommitRef commitRef,
                               ActionContext repositoryInfo,
                               Transaction lock,
                               BranchChooserOptions options,
                               @NotNull RepoContext monitor) {
        CommandPanelHost host = repositoryInfo.getCommandHost();
        host.run(new BranchCreateJob(repository, lock, repositoryInfo, options, repository, monitor, host, commitRef));
    }

    public BranchWatcher(ChangesModel model,
                         ActionContext repositoryView,
                         @NotNull DateFormatProvider branch,
                         @NotNull RepoContext monitor) {
        super(model, repositoryView);
        this.branch = branch;
        this.monitor = monitor;
        model.addListener(this);
    }

    protected boolean accepts(@NotNull ChangesModel model) {
        if (!super.accepts(model)) {
            return false;
        } else {
            return model.getSingleChange() != null;
        }
    }

    protected void handleEvent(@NotNull ChangesModel model) {
        RepositoryEntry2 entry = model.getSingleChange();
        // accepts admits only models with a single change, so the entry is expected to be non-null
        // here.
        assert entry != null;

        if (!confirm(entry, BranchActionStrings.getAddBranchLabel(), view.getWindow())) {
            return;
        }

        // The change entry serves as the resolver, the model as the lock, and no CommitRef is
        // passed; the chooser options combine whether the entry has settings entries with the date
        // format provider.
        install(entry, null, view, model, new BranchChooserOptions(entry.hasSettingsEntries(), this.branch), this.monitor);
    }

    @Override
    protected boolean accepts(ActionMap2 item) {
        return this.accepts((ChangesModel) item);
    }

    @Override
    protected void handle(Object o) {
        this.handleEvent((ChangesModel) o);
    }

    @Override
    protected boolean accepts(Object o) {
        return this.accepts((ChangesModel) o);
    }
}
