/*
 * Lets the user tag one selected commit. The constructor checks its arguments, keeps the
 * collaborators and adds itself to the commit selection. isApplicable adds a single-commit
 * requirement to the base check. executeForCommit wraps the commit's id in an ObjectRef and hands
 * a CreateTagJob to the command panel host taken from the action context.
 */
package norterex;

final class AddTagAction extends SelectionActionBase {
    private final ActionContext context;
    private final BranchChooserOptions tagStore;
    private final RepoContext commitSelector;

    public AddTagAction(CommitSelection commitSelection, ActionContext _dataProvider, BranchChooserOptions _tagStore, RepoContext _commitSelector) {
        super(commitSelection);
        if (commitSelection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (_dataProvider == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (_tagStore == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (_commitSelector == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.context = _dataProvider;
        this.tagStore = _tagStore;
        this.commitSelector = _commitSelector;
        // Self-registration comes last, so the selection reaches this action only after all three
        // fields are assigned; callers such as CommitViewActions therefore use addItem rather than
        // registerAction for it.
        commitSelection.addAction(this);
    }

    @Override
    protected boolean isApplicable(CommitSelection _commitSelection) {
        if (_commitSelection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (!super.isApplicable(_commitSelection)) {
            return false;
        }
        // A null single commit info makes the action inapplicable, even when the base check
        // passes.
        return _commitSelection.getSingleCommitInfo() != null;
    }

    @Override
    protected void executeForCommit(CommitSelection _commitSelection) {
        if (_commitSelection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Execution is expected to follow a positive isApplicable, which required this value to be
        // non-null; the assertion and cast depend on that.
        CommitInfo2 _info = (CommitInfo2)Assertions.assertNotNull(_commitSelection.getSingleCommitInfo());
        ObjectRef _authorValue = new ObjectRef(_info.getCommitId());
        PathResolver2 _repository = _commitSelection.getRepoFile();
        CommandPanelHost _panel = this.context.getCommandPanelHost();
        // The same panel host both runs the job and is passed into it, along with the tag options,
        // action context, wrapped commit id and repo context.
        _panel.execute(new CreateTagJob(_repository, _commitSelection, "Add tag to selected commit", this.tagStore, this.context, _panel, _authorValue, this.commitSelector));
    }
}
