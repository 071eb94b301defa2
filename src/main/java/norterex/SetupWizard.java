/*
 * Builds the first-start wizard and writes its choices when it finishes. initContent creates the
 * pages in order: the licence page, the Git executable page wrapped so that leaving it checks the
 * path, the SSH client choice, and one account page per hosting provider. While the wizard runs,
 * the pages only check input. storeChoices then saves the Git path, the SSH flag and each account
 * into the preferences and the provider descriptors, logging failures instead of stopping.
 */
package norterex;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.NotNull;

/**
 * The wizard of the first start: the licence choice, the Git executable, the SSH client and the
 * hosting provider accounts (which can also be set up later in the preferences).
 */
public final class SetupWizard extends AbstractWizard {

	private final HostingProviders hostingProviders;
	private final StartupCondition condition;
	private final Attributes executor;
	private GitExecutablePage gitPage;
	private SshClientPage sshPage;
	/**
	 * Account pages in provider order; storeChoices saves them in the same order.
	 */
	private final List hostingPages = new ArrayList();

	public SetupWizard(@NotNull BaseLicenseType licenseSource, @NotNull Settings paths, @NotNull Preferences2 preferences,
	                   @NotNull HostingProviders hostingProviders, @NotNull StartupCondition condition, @NotNull Attributes executor,
	                   @NotNull ProductInfo productInfo, @NotNull DialogOwner owner) {
		super(licenseSource, paths, preferences, productInfo, owner);
		this.hostingProviders = hostingProviders;
		this.condition = condition;
		this.executor = executor;
		setTitle(productInfo.getProductName() + " Setup");
	}

	@Override
	protected void initContent() {
		addLicensePage();
		// Kept in a field because storeChoices saves from this same page instance, while the
		// wrapper only checks it against a scratch copy.
		gitPage = new GitExecutablePage(executor, getDisplayer());
		new ProviderPage("git", gitPage, this);
		sshPage = new SshClientPage(this);
		// Uses the static provider list, not the hostingProviders field, which is only handed to
		// descriptors when accounts are loaded and saved.
		for (Iterator it = HostingProviders.getProviders().iterator(); it.hasNext();) {
			hostingPages.add(new HostingPage(this, (ContextProvider) it.next()));
		}
	}

	@Override
	protected void storeChoices() {
		final GitSettings gitSettings = preferences.getGitSettings();
		try {
			gitPage.saveSettings(gitSettings);
		} catch (ActionException e) {
			// Checked when the page was left; a path that fails now is left unset.
			LoggerFactory.getLogger("norterex.startup").warn("Git executable not stored: " + e.getMessage());
		}
		// Read through isOwnClient, which falls back to the stored flag if the SSH page was never
		// shown, so skipping that page keeps the current setting.
		gitSettings.setUseOwnSshClient(sshPage.isOwnClient());
		// A failing account is only logged and doesn't stop the remaining ones.
		for (Iterator it = hostingPages.iterator(); it.hasNext();) {
			((HostingPage) it.next()).store();
		}
	}

	/** A wizard page showing a preferences page; leaving it checks the input. */
	private static final class ProviderPage extends WizardPage {
		private final GitExecutablePage page;
		private final SetupWizard wizard;

		ProviderPage(String name, GitExecutablePage page, SetupWizard wizard) {
			super(name, wizard);
			this.page = page;
			this.wizard = wizard;
		}

		public String getTitle() {
			return page.getTitle();
		}

		public JComponent createComponent(Container container) {
			final JComponent component = page.createComponent(container);
			// The page is filled from the current Git settings each time its component is created.
			page.loadSettings(wizard.preferences.getGitSettings());
			return component;
		}

		public void requestNext() {
			if (check()) {
				super.requestNext();
			}
		}

		public void requestBack() {
			if (check()) {
				super.requestBack();
			}
		}

		/**
		 * Returns false after reporting the error, so requestNext and requestBack keep the user on
		 * the page until the Git path saves without error.
		 */
		private boolean check() {
			try {
				// Checked against a scratch copy; the choice is stored when the wizard finishes.
				page.saveSettings(new GitSettings());
				return true;
			} catch (ActionException e) {
				new ErrorReporter(wizard.getDisplayer()).report(e);
				return false;
			}
		}
	}

	/** The choice of the SSH client git uses. */
	private static final class SshClientPage extends WizardPage {
		private final SetupWizard wizard;
		private JRadioButton ownClient;
		private JRadioButton systemClient;

		SshClientPage(SetupWizard wizard) {
			super("ssh", wizard);
			this.wizard = wizard;
		}

		public String getTitle() {
			return "SSH Client";
		}

		public JComponent createComponent(Container container) {
			ownClient = new JRadioButton("Use the built-in SSH client (recommended)");
			systemClient = new JRadioButton("Use the system's SSH client (ssh)");
			final ButtonGroup group = new ButtonGroup();
			group.add(ownClient);
			group.add(systemClient);
			(wizard.preferences.getGitSettings().getUseOwnSshClient() ? ownClient : systemClient).setSelected(true);
			return createColumn(container, new JComponent[] {
				new JLabel("Which SSH client shall Git use to connect to SSH servers?"), ownClient, systemClient});
		}

		boolean isOwnClient() {
			// ownClient stays null until createComponent has run.
			return ownClient == null ? wizard.preferences.getGitSettings().getUseOwnSshClient() : ownClient.isSelected();
		}
	}

	/** The login of one hosting provider's account; an account left empty is not set up. */
	private static final class HostingPage extends WizardPage {
		private final SetupWizard wizard;
		private final ContextProvider provider;
		private final HostingProviderPage page;

		HostingPage(SetupWizard wizard, ContextProvider provider) {
			super(provider.getId(), wizard);
			this.wizard = wizard;
			this.provider = provider;
			this.page = new HostingProviderPage(provider.getId(), provider.getLabel(), provider.createCredentialsView(wizard.getDisplayer()),
				wizard.getDisplayer());
		}

		public String getTitle() {
			return provider.getLabel() + " Account";
		}

		public JComponent createComponent(Container container) {
			final JComponent component = page.createComponent(container);
			// A fresh descriptor from the provider for loading; store creates another one for
			// saving.
			page.load(provider.createDescriptor(wizard.hostingProviders));
			return component;
		}

		void store() {
			try {
				page.save(provider.createDescriptor(wizard.hostingProviders));
			} catch (ActionException e) {
				// Logged at info level because an account left empty is not set up, so a failure
				// here leaves that account unset.
				LoggerFactory.getLogger("norterex.startup").info(getTitle() + " not set up: " + e.getMessage());
			}
		}
	}
}
