/*
 * Checkable view toggle bound to the selected project's recursive-view setting. Applying it also
 * sets the view context's active state to the same value.
 */
package norterex;

public final class ActiveFlagToggle extends FlagToggleBase {
  public ActiveFlagToggle(final ChangesModel model, final FlagSettings settings) {
    super(model, settings);

    model.addListener(this);
  }

  @Override
  protected boolean isFlagSet(final ViewSettings viewSettings) {
    return viewSettings.isViewRecursive();
  }

  @Override
  protected void setFlag(final ViewSettings viewSettings, final ViewContext context, final boolean set) {
    viewSettings.setViewRecursive(set);
    context.setActive(set);
  }
}
