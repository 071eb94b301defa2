package norterex;

import java.awt.Container;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Help > Register: the registration's texts, its purchase link and its panel for the licence file,
 * which is checked as the setup wizard checks one before the registration takes it.
 */
final class RegisterDialog extends InstructionDialog {
	private final Registration registration;
	private final BaseLicenseType licenseSource;
	private final PanelList panels = new PanelList();

	RegisterDialog(@NotNull Registration registration, @NotNull BaseLicenseType licenseSource, @NotNull DialogOwner owner) {
		super(registration.getTitle(), registration.getDescription(), owner);
		this.registration = registration;
		this.licenseSource = licenseSource;
		setTitle(registration.getTitle());
		setModalFlag();
		getOkAction().setTitle("Register");
		registration.addRegistrationPanel(getDisplayer(), panels);
	}

	@NotNull
	@Override
	protected JComponent buildContent2(@NotNull Container parent) {
		final List<JComponent> rows = new ArrayList<JComponent>();
		rows.add(new JLabel("<html><body style='width: 360px'>" + registration.getInstructions() + "</body></html>"));
		final JButton purchase = new JButton();
		ButtonFactory.bind(new BrowserLink("Purchase", registration.getUrls().getPurchaseUrl("register"), registration.getTitle(), getDisplayer()), purchase);
		final JPanel purchaseRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		purchaseRow.add(purchase);
		rows.add(purchaseRow);
		rows.addAll(panels.getPanels());
		return AbstractWizard.createColumn(parent, rows.toArray(new JComponent[rows.size()]));
	}

	/** Closes only for a licence file that passed the check, which the registration then takes. */
	@Override
	protected void dismiss() {
		final String path = ((RegistrationPanel) panels.getPanels().get(0)).getLicenseFile();
		if (AbstractWizard.checkLicenseFile(licenseSource, path, getDisplayer())) {
			super.dismiss();
			registration.register(path, getOwner());
		}
	}
}
