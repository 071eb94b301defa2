package norterex;

class IndexChangeListener implements ValueCallback<CommitGraphModel> {
    final GraphController source;
    final FileIndexCache owner;

    IndexChangeListener(FileIndexCache owner, GraphController state) {
        this.owner = owner;
        this.source = state;
    }

    @Override
    public void onStateChanged(CommitGraphModel _commitGraphModel) {
        // Ignores the passed model and reloads from source.getModel().
        this.owner.updateFromState(this.source.getModel());
    }
}
