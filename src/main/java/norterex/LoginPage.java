/*
 * Dialog page that asks for a username and password for an SVN repository and builds
 * RepositoryCredentials from them. buildContent2 creates the fields and fills them from earlier
 * credentials or the system user name. It also checks that a username is present, assigns
 * mnemonics and lays out a three-row grid. createCredentials, getUsername and getPassword read the
 * fields, so they work only after buildContent2 has run.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginPage extends ActionDialog implements Validator2
{
	private TextFieldEditor usernameField;
	private PasswordFieldEditor passwordField;
	private CheckBoxField storePasswordCheckBox;

	private final SvnUrl repository;
	private final String errorMessage;
	private final RepositoryCredentials initialCredentials;
	private final LoadContext context;

	public LoginPage( @NotNull SvnUrl repository, @Nullable String errorMessage, @Nullable RepositoryCredentials initialCredentials,
			@NotNull LoadContext context, @NotNull DialogOwner dialogOwner )
	{
		super( "Login to SVN repository",
				"Provide the credentials for authenticating to the SVN repository " + repository.toString() + ".", dialogOwner );

		this.repository = repository;
		this.errorMessage = errorMessage;
		this.initialCredentials = initialCredentials;
		this.context = context;

		setTitle( "SVN Authentication" );
		getButtons().setOkLabel( "Login" );
	}

	@Override
	public void validate( @NotNull FormField field )
			throws ValidationException
	{
		if ( field == usernameField )
		{
			if ( usernameField.getTextOrNull() == null )
				throw new ValidationException();
		}
	}

	@NotNull
	@Override
	protected JComponent buildContent2( @NotNull Container parent )
	{
		// A non-null error message is shown as the page's warning.
		if ( errorMessage != null )
			setWarning( errorMessage );

		final JComponent content = ComponentFactory3.addPanel( parent );

		// fields
		{
			usernameField = new TextFieldEditor( "Username", content );
			usernameField.setColumns3( 15 );
			passwordField = new PasswordFieldEditor( "Password", content );
			passwordField.setColumns( 15 );
			storePasswordCheckBox = new CheckBoxField( "Store password", content );

			// Saved credentials load first; the system property user.name fills the username only
			// if they left it empty.
			if ( initialCredentials != null )
				loadCredentials( initialCredentials );

			if ( usernameField.getTextOrNull() == null )
				usernameField.setText( System.getProperty( "user.name" ) );
		}

		// validators
		{
			// Only the username is validated; an empty password is accepted.
			final ValidatorRegistry registry = getRegistrar();
			registry.add( usernameField, this );
		}

		// mnemonics
		{
			final MnemonicAssigner mnemonics = MnemonicAssigner.create();
			usernameField.apply( mnemonics );
			passwordField.apply( mnemonics );
			storePasswordCheckBox.apply( mnemonics );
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

			grid.placeNode( usernameField, 0, 0 );
			grid.placeNode( passwordField, 2, 0 );
			// The store checkbox goes on row 4, column 2, below the fields.
			grid.placeComponentFlags( storePasswordCheckBox.getFieldComponent(), 4, 2, true, true, true, false );
		}

		return content;
	}

	@Override
	protected void onOpened()
	{
		super.onOpened();
		// Focus goes to the username when it is empty and otherwise to the password.
		if ( usernameField.getTextOrNull() == null )
			usernameField.requestFocus();
		else
			passwordField.requestFocus();
	}

	@NotNull
	public RepositoryCredentials createCredentials( @NotNull ValueStore valueStore ) throws PasswordStoreCancelledException
	{
		// The URL is taken from the repository's text form; the checkbox decides whether the
		// password is persisted through the load context.
		final RepositoryCredentials result = RepositoryCredentials.createForUrl( valueStore, repository.toString() );
		result.setUsername( usernameField.getText2() );
		result.setPassword( passwordField.getText2(), storePasswordCheckBox.isSelected(), context );
		return result;
	}

	/** The username as entered. */
	public String getUsername()
	{
		return usernameField.getText2();
	}

	/** The password as entered. */
	public String getPassword()
	{
		return passwordField.getText2();
	}

	private void loadCredentials( @NotNull RepositoryCredentials credentials )
	{
		usernameField.setText( credentials.getUsername() );

		String password;
		try
		{
			// With a null context, a cancellation is treated as impossible and becomes an
			// AssertionFailure.
			password = credentials.getPassword( null );
		}
		catch ( PasswordStoreCancelledException e )
		{
			throw new AssertionFailure();
		}

		passwordField.setText( password );
		// The checkbox reflects isPasswordStored of the loaded credentials.
		storePasswordCheckBox.setSelected( credentials.isPasswordStored() );
	}
}
