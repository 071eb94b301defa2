/*
 * Shared logic for checkable toggles that each mirror one boolean of the selected project's view
 * settings. Subclasses supply isFlagSet and setFlag. The applicability check copies the stored
 * flag into the checkbox state. Performing the action writes the checkbox state back and commits
 * the settings.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

abstract class FlagToggleBase extends BaseModelAction {
  private final FlagSettings settings;

  protected abstract boolean isFlagSet(ViewSettings viewSettings);

  protected abstract void setFlag(ViewSettings viewSettings, ViewContext context, boolean set);

  protected FlagToggleBase(@NotNull final ChangesModel model, @NotNull final FlagSettings settings) {
    super(model);

    this.settings = settings;

    setCheckable(true);
  }


  /**
   * Returns false, with no side effects, when the base check fails or no project is selected.
   * Otherwise it syncs the context and the checkbox from the stored settings.
   */
  protected final boolean isFlagApplicable(@NotNull final ChangesModel model) {
    if (!super.isApplicable(model)) {
      return false;
    }

    final Project repository = model.getSelectedProject();
    if (repository == null) {
      return false;
    }

    final ViewSettings viewSettings = repository.getViewSettings();
    setFlag(viewSettings, settings.getContext(), isFlagSet(viewSettings)); // re-apply the stored value so the context follows it
    setChecked(isFlagSet(viewSettings));
    return true;
  }


  protected final void applyFlag(@NotNull final ChangesModel model) {
    setFlag(Assertions.checkNotNull(model.getSelectedProject()).getViewSettings(), settings.getContext(), isChecked());

    // The commit follows setFlag, so the settings it sees already hold the new value.
    settings.commit();
  }

  @Override
  protected boolean isApplicable(final ActionMap2 model) {
    return isFlagApplicable((ChangesModel)model);
  }

  @Override
  protected void perform(final Object model) {
    applyFlag((ChangesModel)model);
  }

  @Override
  protected boolean isEnabledFor(final Object model) {
    return isFlagApplicable((ChangesModel)model);
  }
}
