/*
 * Checkable toggle bound to the selected project's view-unversioned-files setting. Applying it
 * writes only that setting and leaves the view context unchanged.
 */
package norterex;

public final class UnversionedFlagToggle extends FlagToggleBase {
  public UnversionedFlagToggle(final ChangesModel model, final FlagSettings settings) {
    super(model, settings);

    model.addListener(this);
  }

  @Override
  protected boolean isFlagSet(final ViewSettings viewSettings) {
    return viewSettings.isViewUnversionedFiles();
  }

  @Override
  protected void setFlag(final ViewSettings viewSettings, final ViewContext context, final boolean set) {
    viewSettings.setViewUnversionedFiles(set);
  }
}
