package norterex;

class RepositoryListener2 implements ValueCallback<CommitGraphModel> {
    final BranchController owner;

    RepositoryListener2(BranchController owner) {
        this.owner = owner;
    }

    @Override
    public void onChange(CommitGraphModel x) {
        // Defers notification to the event thread. The changed model is not passed on.
        EdtRunner.runLater(new ChangeDispatcher(this));
    }
}
