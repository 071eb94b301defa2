/*
 * Dialog page that asks for a client certificate file and its passphrase for one repository URL
 * and turns the answers into ClientCertificateCredentials. buildContent2 creates the fields,
 * pre-fills them from an earlier certificate, registers this page as their validator, assigns
 * mnemonics and lays them out. createCredentials then loads the chosen file through the
 * CertificateLoader and stores the passphrase with the chosen persistence. The fields exist only
 * after buildContent2 has run, and onOpened, validate and createCredentials depend on that.
 */
package norterex;

import java.awt.Container;
import java.io.File;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ClientCertificatePage extends ActionDialog implements Validator2
{
	private final LoadContext context;
	private final String repositoryUrl;
	private final String certificatePath;
	private final ClientCertificateCredentials initialCertificate;
	private final CertificateLoader certificateLoader;

	private FileSaveField fileChooser;
	private PasswordFieldEditor passphraseField;
	private CheckBoxField storePassphraseCheckBox;

	public ClientCertificatePage( @NotNull String repositoryUrl, @Nullable String certificatePath, @Nullable ClientCertificateCredentials initialCertificate, @NotNull LoadContext context, @NotNull CertificateLoader certificateLoader, @NotNull DialogOwner dialogOwner )
	{
		super( "Client Certificate",
				"Provide the client certificate which is required for authentication to SVN repository '" + repositoryUrl + "'.", dialogOwner );

		this.repositoryUrl = repositoryUrl;
		this.certificatePath = certificatePath;
		this.initialCertificate = initialCertificate;
		this.certificateLoader = certificateLoader;
		this.context = context;

		setTitle( DialogTitles.defaultTitle() );
		getButtons().setOkLabel( "Login" );
	}

	@NotNull
	@Override
	protected JComponent buildContent2( @NotNull Container parent )
	{
		// A non-null certificate path is shown as the page's warning text.
		if ( certificatePath != null )
			setWarning( certificatePath );

		final JComponent content = ComponentFactory3.addPanel( parent );

		// file-chooser
		{
			final String title = "Select Client Certificate";
			// Only files matching *.p12 are offered in the chooser.
			final FilePatternFilter filter = new FilePatternFilter( "Certificate Files", "*.p12" );
			final ReadableFileValidator validator = new ReadableFileValidator( title );

			fileChooser = new FileSaveField( "Certificate", FileChooserFactory.create( filter, validator, title ), getPathResolver(), content );
			passphraseField = new PasswordFieldEditor( "Passphrase", content );
			storePassphraseCheckBox = new CheckBoxField( "Store passphrase", content );

			if ( initialCertificate != null )
			{
				final ClientKey key = initialCertificate.getKey();
				if ( key != null )
				{
					// A PasswordStoreCancelledException from reading with a null context is
					// treated as impossible and becomes an AssertionFailure.
					try
					{
						fileChooser.setFile( initialCertificate.getKey().getFile() );
						passphraseField.setText( key.readPassphrase( null ) );
						storePassphraseCheckBox.setSelected( key.isPassphraseStored() );
					}
					catch ( PasswordStoreCancelledException e )
					{
						throw new AssertionFailure( e );
					}
				}
			}
		}

		// validators
		{
			final ValidatorRegistry registry = getRegistrar();
			registry.add( fileChooser, this );
			registry.add( passphraseField, this );
		}

		// mnemonics
		{
			// Fields are offered to the assigner in display order before assignMnemonics picks the
			// letters.
			final MnemonicAssigner mnemonics = MnemonicAssigner.create();
			fileChooser.apply( mnemonics );
			passphraseField.apply( mnemonics );
			storePassphraseCheckBox.apply( mnemonics );
			mnemonics.assignMnemonics();
		}

		// layout
		{
			final GridBuilder grid = new GridBuilder( content );

			grid.addFixedColumn();
			grid.addDefaultColumnSpacing();
			grid.addStretchColumn();

			grid.addRow();
			grid.addDefaultRowPadding();

			grid.addRow();
			grid.addDefaultRowPadding();

			grid.addRow();

			grid.placeNode( fileChooser, 0, 0 );
			grid.placeNode( passphraseField, 2, 0 );
			// The checkbox sits on row 4 in column 2, under the input fields rather than the
			// labels.
			grid.placeComponentSpanFlags( storePassphraseCheckBox.getFieldComponent(), 4, 2, 1, 1, true, true, true, false );
		}

		return content;
	}

	@Override
	public void validate( @NotNull FormField field ) throws ValidationException
	{
		// The file must be chosen and must be a regular file; any passphrase, including an empty
		// one, passes.
		if ( field == fileChooser )
		{
			final File file = fileChooser.getFile();
			if ( file == null )
				throw new ValidationException();
			if ( !file.isFile() )
				throw new ValidationException();
		}
		else if ( field == passphraseField )
		{
			// nop
		}
	}

	@Override
	protected void onOpened()
	{
		super.onOpened();
		// Focus goes to the certificate field while it is empty, and to the passphrase once a file
		// is pre-filled.
		if ( fileChooser.getTextOrNull() == null )
			fileChooser.requestFocus();
		else
			passphraseField.requestFocus();
	}

	@NotNull
	public ClientCertificateCredentials createCredentials() throws PasswordStoreCancelledException
	{
		// Relies on validation having accepted the file. The key records its file and then stores
		// the passphrase, persisting it when the checkbox is ticked.
		final File file = fileChooser.getFile();

		final ClientCertificateCredentials result = ClientCertificateCredentials.createForUrl( repositoryUrl );
		final ClientKey key = certificateLoader.load( file );
		key.setFile( file );
		key.storePassphrase( passphraseField.getText2(), storePassphraseCheckBox.isSelected(), context );
		result.setKey( key );

		return result;
	}
}
