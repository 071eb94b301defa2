/*
 * Action that detaches one working-tree root from the selected project after the user confirms. It
 * applies only when a project is selected and getSingleChangeSet is non-null. On perform it
 * removes that root from the project's root paths, stores a missing root as the last project
 * directory and resets the tree filter with an empty set. No code here deletes files.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RemoveWorkingTreeAction extends ChangesModelAction {
  private final FileSetFilter treeModel;
  private final PathSettings recentFiles;

  public RemoveWorkingTreeAction(@NotNull final ChangesModel model, @NotNull final FileSetFilter treeModel,
                                 @NotNull final PathSettings recentFiles, @NotNull final ActionContext context) {
    super(model, context);

    this.treeModel = treeModel;
    this.recentFiles = recentFiles;

    model.addListener(this);
  }

  protected boolean isRemovable(@NotNull final ChangesModel model) {
    if (!super.isApplicable(model)) {
      return false;
    }

    return model.getSelectedProject() != null && model.getSingleChangeSet() != null;
  }

  protected void removeWorkingTree(@NotNull final ChangesModel model) {
    final Folder changeSet = model.getSingleChangeSet();
    assert changeSet != null;

    // Expects the single change set to be a ChangeNode whose change is an EntryChange; any other
    // type throws ClassCastException.
    final EntryChange entry = (EntryChange)((ChangeNode)changeSet).getChange();
    final RepositoryEntry2 logEntry = entry.getEntry();
    final File rootDirectory = logEntry.getRootDirectory();

    if (!DialogFacade.confirm(RemoveWorkingTreeStrings.getRemoveTitle(), RemoveWorkingTreeStrings.getConfirmMessage(),
                              RemoveWorkingTreeStrings.getWarningMessage(rootDirectory),
                              RemoveWorkingTreeStrings.getRemoveLabel(), false, context.getOwner())) {
      // Declining returns before any setting is changed.
      return;
    }

    // Only a root whose status is MISSING is stored as the last project directory, which
    // WorkingTreePage later uses to prefill its path field.
    if (logEntry.getStatus() == RepositoryValidity.MISSING) {
      recentFiles.setLastProjectDir(rootDirectory);
    }

    final ProjectSettings settings = model.requireSelectedProject().getSettings();
    // Copies the roots into a mutable list and stores a new RootPaths rather than editing the
    // stored list. remove drops the first equal File; for example, [A, B] without B gives [A].
    final List<File> list = new ArrayList<File>(settings.getRootPaths().getFiles());
    list.remove(rootDirectory);
    settings.setRootPaths(new RootPaths(list));

    treeModel.filter(Collections.emptySet());
  }

  @SuppressWarnings({"MethodMayBeStatic"})
  protected boolean acceptsItem(@NotNull final ChangesModel model) {
    return isRemovable(model);
  }

  @Override
  protected boolean isApplicable(final ActionMap2 model) {
    return isRemovable((ChangesModel)model);
  }

  @Override
  protected boolean isAvailableFor(final Object model) {
    return acceptsItem((ChangesModel)model);
  }

  @Override
  protected void perform(final Object model) {
    removeWorkingTree((ChangesModel)model);
  }

  @Override
  protected boolean isEnabledFor(final Object model) {
    return isRemovable((ChangesModel)model);
  }
}
