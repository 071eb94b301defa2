package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An option offered as a check box in a confirmation dialog; told when the dialog was accepted
 * with the option checked.
 */
public interface DialogCompletionListener {

  /**
   * The text of the check box.
   */
  @NotNull
  String getTitle();

  void onAccepted();
}
