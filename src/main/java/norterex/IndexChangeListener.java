/*
 * Rebuilds its FileIndexCache from the controller's current model on each callback, ignoring the
 * value passed in.
 */
package norterex;

class IndexChangeListener implements ValueCallback {
    final GraphController source;
    final FileIndexCache owner;

    IndexChangeListener(FileIndexCache owner, GraphController state) {
        this.owner = owner;
        this.source = state;
    }

    @Override
    public void accept(Object _commitGraphModel) {
        this.owner.updateFromState(this.source.getModel());
    }
}
