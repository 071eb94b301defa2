/*
 * When executed, builds a RepositorySelector over the project provider and passes it the
 * provider's preferences as its model.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Action that shows the project manager, a RepositorySelector over the provider's projects.
 */
public final class OpenWorkingTreeCommand extends Action3 {
  private final ProjectProvider model;
  private final WindowState callback;
  private final DialogOwner owner;

  public OpenWorkingTreeCommand(@NotNull final ProjectProvider model, @NotNull final WindowState callback,
                                @NotNull final DialogOwner owner) {
    this.model = model;
    this.callback = callback;
    this.owner = owner;
  }

  @Override
  public void execute() {
    // A new selector is created on each execution, and this command keeps no reference to it.
    new RepositorySelector(model, callback, owner).setModel(model.getPreferences());
  }
}
