/*
 * Saves one file revision from the log window to a location the user picks. The action counts as
 * applicable when the selection yields a FILE revision through CompareAction.findRevision. runOn
 * looks that revision up again, opens a file chooser in the revision's repository directory and
 * passes a CheckoutFileAction to the file chooser sink. The three overrides at the end cast the
 * generic context to CommitSelection and pass it to the typed methods.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

final class SaveAsAction extends SelectionActionBase {
    private final FileChooserSink fileChooserSink;
    private final RepoSource saveTarget;
    private final DialogOwner repoState;
    private final DialogOwner fileStore;

    public SaveAsAction(final CommitSelection selectionModel, final FileChooserSink fileChooserSink, final RepoSource saveTarget, @NotNull final DialogOwner repoState, final DialogOwner fileStore) {
        super(selectionModel);
        if (repoState == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.fileChooserSink = fileChooserSink;
        this.saveTarget = saveTarget;
        this.repoState = repoState;
        this.fileStore = fileStore;
        // Registers the action so its applicability is rechecked whenever the selection changes.
        selectionModel.addAction(this);
    }

    protected boolean isApplicable(@NotNull final CommitSelection selectionModel) {
        if (selectionModel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Only selections from which findRevision can resolve a file revision enable the action.
        return super.isApplicable(selectionModel) && CompareAction.findRevision(selectionModel, EntryType2.FILE) != null;
    }

    protected void runOn(@NotNull final CommitSelection selectionModel) {
        if (selectionModel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The revision is looked up again instead of cached, so it matches the selection at the
        // time of the click.
        final CommitContext2 revision = (CommitContext2) Assertions.notNull(CompareAction.findRevision(selectionModel, EntryType2.FILE));
        final PathResolver2 repoFile = selectionModel.getRepoFile();
        // The chooser starts in the repository directory of the revision and is titled "Save File
        // As". The other optional arguments are left null.
        final File chooseFile = FilePickerPanel.chooseFile(repoFile.getDirectory(revision.getRepository()), "Save File As", null, null, null, this.fileStore);
        // A null file means the chooser was cancelled, so nothing is written.
        if (chooseFile == null) {
            return;
        }
        // The sink receives the save action and does not run it here. saveTarget and repoState are
        // passed on unchanged.
        this.fileChooserSink.accept(new CheckoutFileAction(revision, chooseFile, repoFile, this.saveTarget, this.repoState));
    }

    @Override
    protected boolean isApplicable(final ActionMap2 model) {
        return this.isApplicable((CommitSelection) model);
    }

    @Override
    protected void run(final Object context) {
        this.runOn((CommitSelection) context);
    }

    @Override
    protected boolean isApplicable(final Object context) {
        return this.isApplicable((CommitSelection) context);
    }
}
