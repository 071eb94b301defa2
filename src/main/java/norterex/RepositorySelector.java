/*
 * Project panel over a tree of the provider's projects. An item can be opened only when the
 * provider reports it valid, and can be deleted only when the provider does not contain it.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class RepositorySelector extends ProjectPanel {
  private final ProjectProvider model;

  public RepositorySelector(@NotNull final ProjectProvider model, final WindowState callback, final DialogOwner owner) {
    super(new ProjectTreeModel(model), owner);

    this.model = model;
    setWindowState(callback);
  }

  @SuppressWarnings({"MethodMayBeStatic"})
  public boolean accepts(@NotNull final Project repository) {
    return !model.containsProject(repository);
  }

  protected boolean isValid(@NotNull final Project repository) {
    return model.isValidProject(repository);
  }

  @Override
  protected boolean canOpen(final TreeItem item) {
    return isValid((Project)item);
  }

  @Override
  public boolean isDeletable(final TreeItem item) {
    return accepts((Project)item);
  }
}
