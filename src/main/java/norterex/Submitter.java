package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the check of an entered location in the background while its page waits.
 */
public interface Submitter {

  /** The component showing the progress of a check, added to parent. */
  @NotNull
  JComponent createComponent(@NotNull Container parent);

  /** Starts the check; the task reports its result itself. */
  void submit(@NotNull Event task);
}
