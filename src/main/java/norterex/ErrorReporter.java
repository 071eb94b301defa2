package norterex;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the errors of a dialog's input to the user; and, once set up, reports every unexpected
 * exception: it is logged, and a message asks to send the log file.
 */
public class ErrorReporter {

	private static volatile boolean reporting;

	/**
	 * Makes every exception no code catches, on any thread, logged to the root logger and shown
	 * to the user with the log file and the address to send it to.
	 */
	public static void setup(@NotNull final File homeDirectory, @NotNull final String productName, @NotNull final String version,
	                         @NotNull final String supportAddress, @NotNull final Logger2 log) {
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, final Throwable throwable) {
				log.error("Unexpected exception in thread " + thread.getName() + " (" + productName + " " + version + ")", throwable);
				if (GraphicsEnvironment.isHeadless() || reporting) {
					return;
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// One message at a time; exceptions while it shows are only logged.
						if (reporting) {
							return;
						}
						reporting = true;
						try {
							DialogFacade.showMessage(productName,
								"An unexpected error occurred: " + throwable,
								"Details were written to the log file\n" + new File(homeDirectory, "log.txt").getAbsolutePath()
									+ "\nPlease send it to " + supportAddress + ".",
								false, WindowRegistry.instance.getDefaultHost());
						} finally {
							reporting = false;
						}
					}
				});
			}
		});
	}

	private final DialogOwner owner;

	public ErrorReporter(@NotNull DialogOwner owner) {
		this.owner = owner;
	}

	@NotNull
	public DialogOwner getOwner() {
		return owner;
	}

	/** Shows the message of the input error and moves the focus to the field it concerns. */
	public void report(@NotNull ActionException e) {
		DialogFacade.showMessage("Error", e.getMessage(), e.getDetails(), false, owner);
		final FormField field = e.getField();
		if (field != null) {
			final JComponent component = field.getFieldComponent();
			if (component != null) {
				component.requestFocusInWindow();
			}
		}
	}
}
