package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Shows a refused input to the user and moves the focus to its field.
 */
public final class ActionErrorReporter {

  private final DialogOwner owner;

  public ActionErrorReporter(@NotNull DialogOwner owner) {
    if (owner == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.owner = owner;
  }

  public void report(@NotNull ActionException e) {
    DialogFacade.showWarning("Invalid Input", e.getMessage(), e.getDetails(), false, owner);
    final FormField field = e.getField();
    if (field != null) {
      field.requestFocus();
    }
  }
}
