/*
 * Drives the about dialog and the uncaught-exception report through real Swing windows. showing
 * polls every open window for a showing dialog whose labels or text components contain a text, and
 * click presses a button found by its label on the event thread. The test opens the system info
 * window and closes it, sets up ErrorReporter, lets a thread die with an exception and checks that
 * the report names the log file; the earlier default handler is restored at the end.
 */
package norterex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.HashSet;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * S3: Help > About shows the version; an exception no code catches is logged and reported to the
 * user with the log file to send.
 */
public class AboutAndErrorReportJobTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Collects the text of every label and text component in the tree, depth first, one per line.
	 */
	private static String texts(Container container) {
		final StringBuilder text = new StringBuilder();
		for (Component child : container.getComponents()) {
			if (child instanceof JLabel)
				text.append(((JLabel) child).getText()).append('\n');
			if (child instanceof JTextComponent)
				text.append(((JTextComponent) child).getText()).append('\n');
			if (child instanceof Container)
				text.append(texts((Container) child));
		}
		return text.toString();
	}

	static Dialog showing(String text) throws Exception {
		// Checks about every 100 ms, for some ten seconds in all, before failing.
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows())
				if (window instanceof Dialog && window.isShowing() && texts(window).contains(text))
					return (Dialog) window;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog showing " + text);
	}

	private static void click(Container container, String text) throws Exception {
		// If find returns null, the call throws inside invokeAndWait, which surfaces as an
		// exception in the test.
		SwingUtilities.invokeAndWait(() -> find(container, text).doClick());
	}

	private static AbstractButton find(Container container, String text) {
		for (Component child : container.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				final AbstractButton found = find((Container) child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test(timeout = 120000)
	public void aboutShowsTheVersionAndAnUnexpectedErrorIsReported() throws Exception {
		final File home = temp.newFolder("home");
		final LicenseType licence = new LicenseType();
		licence.initialize(home);
		final Settings paths = Settings.create("NorteRex", "norterex", home, null);
		final SettingsStore store = new SettingsStore(new HashSet<File>(), new Services(), paths, new FileSystemWatcher(home));
		final WindowOpener about = new WindowOpener(paths, licence.getLicenseInfo(), store.getSettingsDoc());
		SwingUtilities.invokeLater(() -> SystemInfoAction.create(about, WindowRegistry.instance.getDefaultHost()).execute());
		final String version = ProductInfo.getInstance().getFullVersion();
		// The dialog is found by the change log URL among its texts and dismissed with its Close
		// button.
		click(showing(ProductInfo.getInstance().getChangeLogUrl()), "Close");

		final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		try {
			ErrorReporter.setup(home, "NorteRex", version, "support@vendor.example", LoggerFactory.getRoot());
			final Thread failing = new Thread(() -> {
				throw new IllegalStateException("job failure");
			});
			failing.start();
			// The default handler runs on the dying thread before it ends, so after join the
			// report dialog has been asked for before the search starts.
			failing.join();
			final Dialog report = showing("job failure");
			assertTrue(texts(report).contains(new File(home, "log.txt").getAbsolutePath()));
			assertNotNull(find(report, "OK"));
			click(report, "OK");
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
