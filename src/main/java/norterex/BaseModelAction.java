package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action on the selection of a project window's changes model: it is enabled when it applies
 * to the model and performs on it. Subclasses override the model hooks in either form:
 * isApplicable, isEnabled(Object) or isEnabledFor, and performAction(Object) or perform.
 */
public abstract class BaseModelAction extends Action3 {

  @NotNull
  private final ChangesModel model;

  protected BaseModelAction(@NotNull ChangesModel model) {
    if (model == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.model = model;
  }

  @NotNull
  protected final ChangesModel getModel() {
    return model;
  }

  @Override
  protected boolean isEnabled() {
    return super.isEnabled() && isEnabled((Object) model);
  }

  @Override
  public void performAction() {
    performAction((Object) model);
  }

  /**
   * By default an action applies while the model is neither locked by a dialog nor loading.
   */
  protected boolean isApplicable(@NotNull ActionMap2 model) {
    return !model.isLocked() && !model.isBusy();
  }

  protected boolean isEnabled(Object data) {
    return isEnabledFor(data);
  }

  protected boolean isEnabledFor(Object data) {
    return isApplicable((ActionMap2) data);
  }

  protected void performAction(Object data) {
    perform(data);
  }

  protected void perform(Object data) {
  }

  public final void setChecked(boolean checked) {
    setSelected(checked);
  }

  public final boolean isChecked() {
    return isSelected();
  }
}
