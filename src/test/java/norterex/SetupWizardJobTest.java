package norterex;

import static org.junit.Assert.assertEquals;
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
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * S1: on the first start the setup wizard asks for the licence choice, the Git executable, the SSH
 * client and the hosting accounts; a licence file without a valid key is refused, and the choices
 * of a finished wizard are in the settings that are saved.
 */
public class SetupWizardJobTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	static Dialog showing(String buttonText) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows())
				if (window instanceof Dialog && window.isShowing() && find(window, buttonText, AbstractButton.class) != null)
					return (Dialog) window;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog with " + buttonText);
	}

	static <T extends Component> T find(Container container, String text, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && child.isShowing() && (text == null || child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				final T found = find((Container) child, text, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static void click(Dialog dialog, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> find(dialog, text, AbstractButton.class).doClick());
	}

	@Test(timeout = 120000)
	public void firstStartChoicesAreStoredAndALicenceFileIsRefused() throws Exception {
		final File home = temp.newFolder("home");
		final LicenseType licence = new LicenseType();
		licence.initialize(home);
		final HashSet<File> unreadable = new HashSet<File>();
		final SettingsStore store = new SettingsStore(unreadable, new Services(),
			Settings.create("NorteRex", "norterex", home, null), new FileSystemWatcher(home));
		assertTrue(store.getSettingsDoc().getListSettings().isEmpty());
		final SetupWizard wizard = new SetupWizard(licence, Settings.create("NorteRex", "norterex", home, null), store.getSettingsDoc(),
			store.getHostingProviders(), new PurchaseLink(licence), Runnable::run, ProductInfo.getInstance(), WindowRegistry.instance.getDefaultHost());
		final AtomicBoolean finished = new AtomicBoolean();
		SwingUtilities.invokeLater(() -> finished.set(wizard.run()));

		// a licence file without a valid key stays refused: the wizard tells so and stays on its page
		final File file = temp.newFile("license");
		Files.write(file.toPath(), "Licensee=Somebody\nFreeUpdatesUntil=2030-01-01\nSignature=abc\n".getBytes(StandardCharsets.ISO_8859_1));
		final Dialog dialog = showing("Next >");
		click(dialog, "I have a license file:");
		SwingUtilities.invokeAndWait(() -> find(dialog, null, JTextField.class).setText(file.getPath()));
		SwingUtilities.invokeLater(() -> find(dialog, "Next >", AbstractButton.class).doClick());
		click(showing("OK"), "OK");
		assertNotNull("still on the licence page", find(dialog, "I have a license file:", AbstractButton.class));

		click(dialog, "Non-commercial use (free)");
		click(dialog, "Next >");
		SwingUtilities.invokeAndWait(() -> find(dialog, null, JTextField.class).setText("/usr/bin/git"));
		while (!find(dialog, "Finish", AbstractButton.class).isEnabled())
			click(dialog, "Next >");
		click(dialog, "Finish");
		for (int i = 0; i < 100 && !finished.get(); i++)
			Thread.sleep(100);
		assertTrue(finished.get());
		assertEquals("non-commercial", store.getSettingsDoc().getListSettings().getKind());
		assertEquals(new File("/usr/bin/git"), store.getSettingsDoc().getGitSettings().getGitExecutable());
	}

	/** A page not shown yet (the clone wizard's project name) neither disables Next on the shown page nor takes its header. */
	@Test(timeout = 60000)
	public void onlyTheShownPageValidates() throws Exception {
		final WizardPanel wizard = new WizardPanel(WindowRegistry.instance.getDefaultHost()) {
			protected void initContent() {
				new ValidatedWizardPage("first", this) {
					public String getTitle() {
						return "First";
					}

					public JComponent createComponent(Container container) {
						return ComponentFactory3.addPanel(container);
					}
				};
				new ValidatedWizardPage("second", this) {
					public String getTitle() {
						return "Second";
					}

					public JComponent createComponent(Container container) {
						final JComponent panel = ComponentFactory3.addPanel(container);
						getHandler().register(new TextFieldEditor("Name", panel), field -> {
							throw new ValidationException("Please specify a name.");
						});
						return panel;
					}
				};
			}
		};
		SwingUtilities.invokeLater(wizard::show);
		final Dialog dialog = showing("Next >");
		SwingUtilities.invokeAndWait(() -> { });
		try {
			assertTrue(find(dialog, "Next >", AbstractButton.class).isEnabled());
		} finally {
			SwingUtilities.invokeAndWait(wizard::cancel);
		}
	}
}
