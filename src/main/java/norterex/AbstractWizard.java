package norterex;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * A wizard of the first start. run shows it and, when the user finishes it, stores the choices.
 * The licence page offers the use without a licence (non-commercial or evaluation) and a licence
 * file, which is checked and, without a way to verify it, refused.
 */
public abstract class AbstractWizard extends WizardPanel {

	protected final BaseLicenseType licenseSource;
	protected final Settings paths;
	protected final Preferences2 preferences;
	protected final ProductInfo productInfo;
	private LicensePage licensePage;

	protected AbstractWizard(@NotNull BaseLicenseType licenseSource, @NotNull Settings paths, @NotNull Preferences2 preferences,
	                         @NotNull ProductInfo productInfo, @NotNull DialogOwner owner) {
		super(owner);
		this.licenseSource = licenseSource;
		this.paths = paths;
		this.preferences = preferences;
		this.productInfo = productInfo;
	}

	/** Adds the licence page; subclasses call it in initContent where it belongs. */
	protected final void addLicensePage() {
		licensePage = new LicensePage(this);
	}

	/** Shows the wizard; true when the user finished it, and the choices are stored then. */
	public boolean run() {
		show();
		if (!isConfirmed()) {
			return false;
		}
		if (licensePage != null) {
			licensePage.store();
		}
		storeChoices();
		return true;
	}

	/** Stores the choices of the other pages. */
	protected void storeChoices() {
	}

	/** Lays out label rows and fields one below the other. */
	static JComponent createColumn(Container container, JComponent[] rows) {
		final JPanel panel = new JPanel(new GridBagLayout());
		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 1;
		constraints.insets = new Insets(0, 0, 6, 0);
		for (int i = 0; i < rows.length; i++) {
			constraints.gridy = i;
			panel.add(rows[i], constraints);
		}
		constraints.gridy = rows.length;
		constraints.weighty = 1;
		panel.add(new JLabel(), constraints);
		return ComponentFactory3.attachComponent(panel, container);
	}

	/**
	 * A chosen licence file is read and checked, and the user is told why it is refused; it can't
	 * be verified, so it is refused. The register dialog checks its file the same way.
	 */
	static boolean checkLicenseFile(@NotNull BaseLicenseType licenseSource, @NotNull String path, @NotNull DialogOwner owner) {
		if (path.length() == 0) {
			DialogFacade.showMessage("License", LicenseStrings.getInvalidFileMessage(), LicenseStrings.getChooseFileMessage(), false, owner);
			return false;
		}
		final File file = new File(path);
		try {
			licenseSource.readLicenseResult(file);
		} catch (IOException e) {
			DialogFacade.showMessage("License", LicenseStrings.getUnreadableFileMessage(file), LicenseStrings.getReadPermissionHint(), false, owner);
			return false;
		} catch (LicenseException e) {
			DialogFacade.showMessage("License", e.getMessage(), LicenseStrings.getInvalidFileMessage(), false, owner);
			return false;
		}
		return false;
	}

	/** The choice of the licence. */
	private static final class LicensePage extends ValidatedWizardPage {
		private final AbstractWizard wizard;
		private JRadioButton nonCommercial;
		private JRadioButton evaluation;
		private JRadioButton licenseFile;
		private JTextField fileField;

		LicensePage(AbstractWizard wizard) {
			super("license", wizard);
			this.wizard = wizard;
		}

		public String getTitle() {
			return "License";
		}

		public JComponent createComponent(Container container) {
			nonCommercial = new JRadioButton("Non-commercial use (free)");
			evaluation = new JRadioButton("Evaluate for " + LicenseState.EVALUATION_DAYS + " days");
			licenseFile = new JRadioButton("I have a license file:");
			final ButtonGroup group = new ButtonGroup();
			group.add(nonCommercial);
			group.add(evaluation);
			group.add(licenseFile);
			final boolean wasEvaluation = LicenseState.EVALUATION.equals(wizard.preferences.getListSettings().getKind());
			(wasEvaluation ? evaluation : nonCommercial).setSelected(true);

			fileField = new JTextField(30);
			final JButton browse = new JButton(DialogStrings.withEllipsis("Browse"));
			browse.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					final JFileChooser chooser = new JFileChooser();
					if (chooser.showOpenDialog(fileField) == JFileChooser.APPROVE_OPTION) {
						fileField.setText(chooser.getSelectedFile().getAbsolutePath());
						licenseFile.setSelected(true);
					}
				}
			});
			final JPanel fileRow = new JPanel(new java.awt.BorderLayout(6, 0));
			fileRow.add(fileField, java.awt.BorderLayout.CENTER);
			fileRow.add(browse, java.awt.BorderLayout.EAST);

			return createColumn(container, new JComponent[] {
				new JLabel("How do you want to use " + wizard.productInfo.getProductName() + "?"),
				nonCommercial, evaluation, licenseFile, fileRow});
		}

		public void requestNext() {
			if (checkLicenseFile()) {
				super.requestNext();
			}
		}

		public void requestBack() {
			if (checkLicenseFile()) {
				super.requestBack();
			}
		}

		private boolean checkLicenseFile() {
			if (licenseFile == null || !licenseFile.isSelected()) {
				return true;
			}
			return AbstractWizard.checkLicenseFile(wizard.licenseSource, fileField.getText().trim(), wizard.getDisplayer());
		}

		/** Records the choice; a refused licence file lying in the home directory is set aside. */
		void store() {
			final String kind = evaluation.isSelected() ? LicenseState.EVALUATION : LicenseState.NON_COMMERCIAL;
			final ListSettings settings = wizard.preferences.getListSettings();
			// An evaluation keeps the day it started when it is chosen again.
			if (!(LicenseState.EVALUATION.equals(kind) && kind.equals(settings.getKind()))) {
				settings.record(kind, wizard.productInfo);
			}
			final File refused = wizard.licenseSource.getDestinationFile();
			if (wizard.licenseSource.needsImport() && refused.isFile()) {
				refused.renameTo(new File(refused.getPath() + ".refused"));
			}
		}
	}
}
