package norterex;

import java.awt.Container;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.NotNull;

/**
 * The wizard of the first start: the licence choice, the Git executable and the SSH client. The
 * hosting provider accounts are set up later in the preferences.
 */
public final class SetupWizard extends AbstractWizard {

	private final HostingProviders hostingProviders;
	private final StartupCondition condition;
	private final Attributes executor;
	private GitExecutablePage gitPage;
	private SshClientPage sshPage;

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
		gitPage = new GitExecutablePage(executor, getDisplayer());
		new ProviderPage("git", gitPage, this);
		sshPage = new SshClientPage(this);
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
		gitSettings.setUseOwnSshClient(sshPage.isOwnClient());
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
			return ownClient == null ? wizard.preferences.getGitSettings().getUseOwnSshClient() : ownClient.isSelected();
		}
	}
}
