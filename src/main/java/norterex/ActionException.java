package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Raised when the input of a form field can't be accepted; the field gets the focus when the
 * error is shown.
 */
public class ActionException extends Exception {

  private final FormField field;
  private final String details;

  public ActionException(@Nullable FormField field, @NotNull String message) {
    this(field, message, null);
  }

  public ActionException(@Nullable FormField field, @NotNull String message, @Nullable String details) {
    super(message);
    this.field = field;
    this.details = details;
  }

  /**
   * The field whose input was refused, or null.
   */
  @Nullable
  public FormField getField() {
    return field;
  }

  @Nullable
  public String getDetails() {
    return details;
  }
}
