/*
 * Action that reveals the single selected file or directory through a FileRevealer whose failures
 * show a warning. isRevealable decides enablement and getTargetFile picks the target with the same
 * priority, file selection before directory selection, so the two must change together.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevealInFinderAction extends BaseModelAction {
    private final FileRevealer revealHandler;

    public RevealInFinderAction(@NotNull ChangesModel model, Attributes settings, DialogOwner screen) {
        super(model);

        this.revealHandler = new RevealErrorHandler(this, settings, screen);

        model.register(this);
    }

    protected boolean isRevealable(@NotNull ChangesModel model) {
        if (!super.isApplicable(model))
            return false;

        final FileSelection fs = model.getSelectedFiles();
        if (fs.isSingleSelection()) {
            // A single file selection decides alone: enabled only when it holds nothing but
            // existing files, even if a directory is also selected.
            return fs.containsOnly(Collections.singleton(FileKind.EXISTING));
        }

        final DirectorySelection ds = model.getSelectedDirectories();
        if (ds.isSingleSelection()) {
            return ds.containsOnly(Collections.singleton(ChangeKind3.EXISTING));
        }

        return false;
    }

    protected void revealFile(@NotNull ChangesModel model) {
        // Relies on isRevealable having passed; getTargetFile asserts a single directory selection
        // when no single file is selected.
        final TreeNode physicalPath = getTargetFile(model);
        assert physicalPath != null;
        revealHandler.reveal(physicalPath.getEntry(false).getFile());
    }

    @Nullable
    private TreeNode getTargetFile(ChangesModel model) {
        final FileSelection selectedFiles = model.getSelectedFiles();
        if (selectedFiles.isSingleSelection()) {
            return selectedFiles.getSelected();
        }

        final DirectorySelection selectedDirectories = model.getSelectedDirectories();
        Assertions.assertTrue(selectedDirectories.isSingleSelection());
        return selectedDirectories.getSelected();
    }

    @Override
    protected boolean isApplicable(ActionMap2 screen) {
        return isRevealable((ChangesModel) screen);
    }

    @Override
    protected void performAction(Object data) {
        revealFile((ChangesModel) data);
    }

    @Override
    protected boolean isEnabled(Object data) {
        return isRevealable((ChangesModel) data);
    }
}
