/*
 * Checkable toggle bound to the selected project's view-unchanged-files setting. Applying it
 * writes only that setting and leaves the view context untouched.
 */
package norterex;

public final class IgnoredFlagToggle extends FlagToggleBase {
  public IgnoredFlagToggle(final ChangesModel model, final FlagSettings settings) {
    super(model, settings);

    model.addListener(this);
  }

  @Override
  protected boolean isFlagSet(final ViewSettings viewSettings) {
    return viewSettings.isViewUnchangedFiles();
  }

  @Override
  protected void setFlag(final ViewSettings viewSettings, final ViewContext context, final boolean set) {
    viewSettings.setViewUnchangedFiles(set);
  }
}
