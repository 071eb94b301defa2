/*
 * Checkable toggle bound to the selected project's view-ignored-files setting. Applying it writes
 * only that setting, never the view context.
 */
package norterex;

public final class StagedFlagToggle extends FlagToggleBase {
  public StagedFlagToggle(final ChangesModel model, final FlagSettings settings) {
    super(model, settings);

    model.addListener(this);
  }

  @Override
  protected boolean isFlagSet(final ViewSettings viewSettings) {
    return viewSettings.isViewIgnoredFiles();
  }

  @Override
  protected void setFlag(final ViewSettings viewSettings, final ViewContext context, final boolean set) {
    viewSettings.setViewIgnoredFiles(set);
  }
}
