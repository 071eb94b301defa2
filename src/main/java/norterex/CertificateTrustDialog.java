/*
 * Asks the user whether to accept a server certificate. It shows the message and details beside an
 * icon, then the server URL and both fingerprints in read-only fields, above Accept and Reject
 * buttons. The warning flag switches the icon from question to warning and makes Reject the
 * default button. buildContent assembles the info panel and the button pane, lays them out, then
 * binds the mnemonics collected while the buttons were added.
 */
package norterex;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;

final class CertificateTrustDialog extends BaseDialog
{
	/**
	 * Collects the buttons added in buildButtonPanel so that buildContent can bind their mnemonics
	 * once the layout exists.
	 */
	private final MnemonicButtons buttons = new MnemonicButtons();

	private final String message;
	private final String details;
	private final boolean warning;
	private final SvnUrl repository;
	private final CertificateFingerprints fingerprints;

	public CertificateTrustDialog( String message, String details, boolean warning, @NotNull SvnUrl svnUrl, @NotNull CertificateFingerprints fingerprints, @NotNull DialogOwner dialogOwner )
	{
		super( dialogOwner );

		this.message = message;
		this.details = details;
		this.warning = warning;

		this.repository = svnUrl;
		this.fingerprints = fingerprints;

		setTitle( DialogTitles.defaultTitle() );
	}

	@Override
	public void buildContent( @NotNull Container parent )
	{
		final JComponent content = ComponentFactory3.addPanel( parent );

		JComponent infoPanel = buildInfoPanel( content );
		JComponent buttonPane = buildButtonPanel( content );

		ButtonedDialogPanel.layoutDialog( infoPanel, buttonPane, content );

		buttons.bindMnemonics( content );
	}

	private JComponent buildButtonPanel( JComponent content )
	{
		final ButtonPane buttonPane = new ButtonPane( content );
		MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();

		JButton okButton = buttons.addAction( "Accept", 2, ButtonType.AFFIRMATION, this, buttonPane, mnemonicAssigner );
		JButton cancelButton = buttons.addAction( "Reject", 1, ButtonType.CANCEL, this, buttonPane, mnemonicAssigner );

		// Runs after both buttons are registered, so that letters are chosen across the whole set.
		mnemonicAssigner.assignMnemonics();

		// With a warning, pressing Enter rejects the certificate rather than accepting it.
		setDefaultButton( warning ? cancelButton : okButton );

		return buttonPane.buildStandardLayout();
	}

	private JComponent buildInfoPanel( JComponent content )
	{
		JComponent panel = ComponentFactory3.addPanel( content );

		final ReadOnlyTextField urlField = ReadOnlyTextField.create( "Server", panel );
		urlField.setText( repository.toString() );

		final ReadOnlyTextField md5Field = ReadOnlyTextField.create( "MD5 fingerprint", panel );
		md5Field.setText( fingerprints.getMd5() );

		final ReadOnlyTextField shaField = ReadOnlyTextField.create( "SHA fingerprint", panel );
		shaField.setText( fingerprints.getSha() );

		// Three columns, then seven rows with padding rows in between. The fields land on rows 2,
		// 4 and 6, and row 0 holds the message panel with a span of 1 by 3 across the columns.
		GridBuilder grid = new GridBuilder( panel );
		grid.addFixedColumn();
		grid.addDefaultColumnSpacing();
		grid.addStretchColumn();
		grid.addRow();
		grid.addDefaultRowPadding();
		grid.addRow();
		grid.addDefaultRowPadding();
		grid.addRow();
		grid.addDefaultRowPadding();
		grid.addRow();

		grid.placeNode( urlField, 2, 0 );
		grid.placeNode( md5Field, 4, 0 );
		grid.placeNode( shaField, 6, 0 );
		grid.placeComponentSpan( buildMessagePanel( panel ), 0, 0, 1, 3 );

		return panel;
	}

	private JComponent buildMessagePanel( JComponent parent )
	{
		JComponent panel = ComponentFactory3.addPanel( parent );

		JLabel icon = MessageDialogPage.createIconLabel( warning ? MessageDialogPage.WARNING : MessageDialogPage.QUESTION, panel );

		// Fixed width at which both the message and details labels are wrapped.
		final int TEXT_WIDTH = 500;
		JComponent messageLabel = WrappingLabels.createWrappedLabel( message, UiFonts.getEmphasizedFont(), TEXT_WIDTH, panel );
		JComponent detailsLabel = WrappingLabels.createWrappedLabel( details, UiFonts.getSmallFont(), TEXT_WIDTH, panel );

		GridBuilder grid = new GridBuilder( panel );
		grid.addFixedColumn();
		grid.addWideConditionalRow();
		grid.addStretchColumn();
		grid.addRow();
		grid.addDefaultRowPadding();
		grid.addConditionalRow();
		grid.placeComponentSpanFlags( icon, 0, 0, 3, 1, true, true, false, true );
		grid.placeComponent( messageLabel, 0, 2 );
		grid.placeComponent( detailsLabel, 2, 2 );

		return panel;
	}
}
