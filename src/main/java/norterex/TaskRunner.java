/*
 * Runs an AbstractCommand so that the caller waits for it to end. On the event dispatch thread,
 * run builds an application-modal dialog with a status label, a 0 to 1000 progress bar and an
 * optional Cancel button. It hands the command to the given executor and blocks in setVisible
 * until the finishing task disposes the dialog. Worker-side progress calls reach the components
 * through invokeLater, and one CancelToken links the button to the command.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a command on the task queue while a modal progress dialog shows its steps, and returns when
 * it has finished.
 */
public final class TaskRunner {

	private static final Logger2 log = LoggerFactory.getLogger("sg.command");

	private TaskRunner() {
	}

	/**
	 * Passes every argument to run unchanged.
	 */
	public static void runWithProgress(@NotNull AbstractCommand command, @NotNull Attributes executor, @NotNull String title,
	                                   boolean cancellable, @NotNull DialogOwner owner) {
		run(command, executor, title, cancellable, owner);
	}

	/**
	 * On the event dispatch thread the dialog is shown while the command runs on the queue;
	 * elsewhere the command runs on the calling thread.
	 */
	public static void run(@NotNull final AbstractCommand command, @NotNull Attributes executor, @NotNull String title,
	                       boolean cancellable, @NotNull DialogOwner owner) {
		final CancelToken cancel = new CancelToken();
		if (!SwingUtilities.isEventDispatchThread()) {
			// No dialog and no cancel button here, so the progress is dropped and the token is
			// never set.
			execute(command, NullProgressReporter.INSTANCE, cancel);
			return;
		}

		final Window window = owner.getWindow();
		final JDialog dialog = new JDialog(window, title, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
		// The window's close box does nothing, so the dialog closes only when the command's
		// finishing task disposes it.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		final JLabel status = new JLabel(DialogStrings.withEllipsis(title));
		// The 0 to 1000 range matches the scaling in setProgress; the bar spins until the first
		// progress report.
		final JProgressBar bar = new JProgressBar(0, 1000);
		bar.setIndeterminate(true);
		final JPanel panel = new JPanel(new BorderLayout(0, 8));
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		panel.add(status, BorderLayout.NORTH);
		panel.add(bar, BorderLayout.CENTER);
		if (cancellable) {
			final JButton cancelButton = new JButton(DialogStrings.getCancel());
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The command sees the token; the button is disabled so later clicks do
					// nothing more.
					cancel.setCancelled(true);
					cancelButton.setEnabled(false);
				}
			});
			final JPanel buttons = new JPanel(new BorderLayout());
			buttons.add(cancelButton, BorderLayout.EAST);
			panel.add(buttons, BorderLayout.SOUTH);
		}
		dialog.setContentPane(panel);
		dialog.pack();
		// Keeps the packed height but widens to at least 400 pixels, so a packed width of 310
		// becomes 400.
		dialog.setSize(Math.max(dialog.getWidth(), 400), dialog.getHeight());
		dialog.setLocationRelativeTo(window);

		final ProgressReporter reporter = new ProgressReporter() {
			// Called from the executor's thread, so every Swing update is posted to the event
			// dispatch thread.
			public void setStatusText(final String text) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						status.setText(text);
					}
				});
			}

			public void setProgress(final double fraction) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						bar.setIndeterminate(false);
						// Scales a fraction to the bar's range, so 0.25 gives 250.
						bar.setValue((int)Math.round(fraction * 1000));
					}
				});
			}
		};
		final boolean[] done = new boolean[1];
		executor.execute(new Runnable() {
			public void run() {
				try {
					execute(command, reporter, cancel);
				} finally {
					// Runs in finally, so the dialog is disposed even when the command throws a
					// runtime exception; disposing ends the modal setVisible below.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							done[0] = true;
							dialog.dispose();
						}
					});
				}
			}
		});
		// The finishing task may already be queued; it closes the dialog once it shows.
		if (!done[0]) {
			// A modal setVisible blocks while still dispatching events, so run returns only after
			// the command has finished.
			dialog.setVisible(true);
		}
	}

	private static void execute(AbstractCommand command, ProgressReporter reporter, CancelToken cancel) {
		try {
			command.executeWith(reporter, cancel);
		} catch (CommandException e) {
			// The failure is only logged, so callers of run cannot tell it from success.
			log.info(e.getMessage(), e);
		}
	}
}
