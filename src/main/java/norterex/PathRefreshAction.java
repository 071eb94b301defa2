/*
 * Action that, when performed, asks the updater to refresh the repository location held by the
 * commit selection.
 */
package norterex;

final class PathRefreshAction extends Action3 {
    private final CommitSelection context;
    private final PathUpdater updater;

    public PathRefreshAction(CommitSelection context, PathUpdater updater) {
        this.context = context;
        this.updater = updater;
    }

    public void perform() {
        updater.update(context.getRepoFile());
    }
}
