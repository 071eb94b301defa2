/*
 * Drives the preferences dialog from the test thread: find and showing locate buttons and dialogs
 * by their text, open builds a SettingsStore over a temporary home, and the test toggles one
 * option, confirms, then checks both the written settings.xml and a newly opened store.
 */
package norterex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * the preferences dialog builds all its pages; a changed option is written to settings.xml
 * when the dialog is confirmed, and the next start reads it again.
 */
public class PreferencesJobTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Depth-first search for the first component of the type; with text given, only a button whose
	 * label equals it qualifies, so components that are not buttons never match by text.
	 */
	static <T extends Component> T find(Container container, String text, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && (text == null || child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				final T found = find((Container) child, text, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Polls all windows up to 100 times, 100 ms apart (about ten seconds), for a showing dialog
	 * holding a button with the text; throws AssertionError if none appears.
	 */
	static Dialog showing(String buttonText) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows())
				if (window instanceof Dialog && window.isShowing() && find(window, buttonText, AbstractButton.class) != null)
					return (Dialog) window;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog with " + buttonText);
	}

	/**
	 * Each call builds a separate store over the same home, so the last assertion reads the option
	 * from what was saved, not from the first store's objects.
	 */
	private static SettingsStore open(File home) throws Exception {
		return new SettingsStore(new HashSet<File>(), new Services(), Settings.create("NorteRex", "norterex", home, null), new FileSystemWatcher(home));
	}

	@Test(timeout = 120000)
	public void changedOptionIsSavedAndReadAgain() throws Exception {
		final File home = temp.newFolder("home");
		new LicenseType().initialize(home);
		final SettingsStore store = open(home);
		store.getSettingsDoc().getGitSettings().setGitExe(new File("/usr/bin/git"));
		// the same joins as the program's ContextAdapter
		final ViewContext2 context = new ViewContext2() {
			public Preferences2 getWindowLayouts() { return store.getSettingsDoc(); }
			public void reset() { store.saveFiles(); }
			public PasswordStoreWrapper getBranchTable() { return store.getPasswords(); }
			public HostingProviders getTagTable() { return store.getHostingProviders(); }
			public Attributes getSettingsLayout() { return Runnable::run; }
			public CredentialStore getLogLayout() { return store.getCredentials(); }
			public SettingsDescriptor getDescriptor() { return store.getAcceleratorDoc(); }
		};
		// Scheduled with invokeLater so the test thread stays free to wait for the dialog in
		// showing().
		SwingUtilities.invokeLater(() -> PreferencesAction.createAction(context, WindowRegistry.instance.getDefaultHost()).execute());

		final Dialog dialog = showing("OK");
		// Each label belongs to one page; finding all of them shows each of those pages was built.
		for (String page : new String[] {"Use system SSH client", "Check for a new version of NorteRex once a day", "I have a GitHub account", "Built-in Conflict Solver"})
			assertNotNull(page, find(dialog, page, AbstractButton.class));
		SwingUtilities.invokeAndWait(() -> find(dialog, "Add untracked files", AbstractButton.class).doClick());
		SwingUtilities.invokeAndWait(() -> find(dialog, "OK", AbstractButton.class).doClick());
		// the confirmed dialog has the settings written
		final File settings = new File(home, "settings.xml");
		// Waits up to about ten seconds for the file, then lets pending event-thread work finish
		// with an empty invokeAndWait before reading it.
		for (int i = 0; i < 100 && !settings.exists(); i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> { });

		final String xml = new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8);
		// The XML is the failure message, so a failure shows what was written.
		assertTrue(xml, xml.contains("<untracked>true</untracked>"));
		assertTrue(open(home).getSettingsDoc().getActionSettings().getCommitSettings().getShowUntracked());
	}
}
