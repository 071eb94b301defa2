/*
 * Builds and runs a Swing form for a GitHub user name and password, plus two buttons that open
 * browser pages for signing up and logging in. createComponent must run first, since it creates
 * the fields and buttons that every other method uses. loadFrom fills the fields from
 * GithubSettings when given, and otherwise from an account. validateAndSave checks the fields and
 * then writes them into a GitHubAccount through saveTo. The Credentials overloads cast to
 * GitHubAccount and forward to the typed versions.
 */
package norterex;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComponent;

final class GitHubLoginPanel
		implements CredentialsView, CredentialsForm, Validator2
{
	private TextFieldEditor userNameField;
	private PasswordFieldEditor passwordField;
	private JButton createAccountButton;
	private JButton loginButton;
	private final DialogOwner context;
	/**
	 * May be null; when present, loadFrom takes the fields from it instead of from the account.
	 */
	private final GithubSettings settings;

	public GitHubLoginPanel(DialogOwner dialogowner, GithubSettings ghSettings)
	{
		super();
		if(dialogowner == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		context = dialogowner;
		settings = ghSettings;
	}

	public JComponent createComponent(Container container)
	{
		if(container == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		JComponent jcomponent = ComponentFactory3.addPanel(container);
		userNameField = new TextFieldEditor("User Name", jcomponent);
		passwordField = new PasswordFieldEditor("Password", jcomponent);
		createAccountButton = ButtonFactory.addButton(new BrowserLink(DialogStrings.withEllipsis("Create Account"), "https://github.com/signup/free", "Opening github.com", context), jcomponent);
		loginButton = ButtonFactory.addButton(new BrowserLink(DialogStrings.withEllipsis("Login at Github"), "https://github.com/login", "Login at github.com", context), jcomponent);
		// Five columns (fixed, spacing, fixed, padding, stretch) and seven rows, alternating
		// content rows with padding or spacing rows. Row indexes run 0 to 6 and column indexes 0
		// to 4, so in the place calls below the first number is the row: the buttons at 6 cannot
		// be a column.
		GridBuilder r = new GridBuilder(jcomponent);
		r.addFixedColumn();
		r.addDefaultColumnSpacing();
		r.addFixedColumn();
		r.addDefaultColumnPadding();
		r.addStretchColumn();
		r.addRow();
		r.addDefaultRowPadding();
		r.addRow();
		r.addDefaultRowPadding();
		r.addRow();
		r.addDefaultRowSpacing();
		r.addRow();
		// Content goes on rows 0, 2, 4 and 6. A span of three columns from column 0 covers both
		// fixed columns and the spacing between them.
		r.placeNodeSpan(userNameField, 0, 0, 1, 3);
		r.placeNodeSpan(passwordField, 2, 0, 1, 3);
		r.placeComponentSpan(WrappingLabels.createLabel("Use the same login information as for the github website.", UiFonts.getSmallFont(), jcomponent), 4, 2, 1, 3);

		r.placeComponent(createAccountButton, 6, 2);
		r.placeComponentSpanFlags(loginButton, 6, 4, 1, 1, true, true, true, false);
		if(jcomponent == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		else
		{
			return jcomponent;
		}
	}

	public void registerComponents(MnemonicAssigner mnemonicassigner)
	{
		if(mnemonicassigner == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Both buttons and both field entries get mnemonics, so this must follow createComponent.
		mnemonicassigner.addButton(createAccountButton);
		mnemonicassigner.addButton(loginButton);
		userNameField.addEntry(mnemonicassigner);
		passwordField.addEntry(mnemonicassigner);
	}

	/**
	 * Fields other than the two editors pass without checks. A null from getTextOrNull counts as a
	 * missing value.
	 */
	public void validateField(FormField formfield)
			throws ValidationException
	{
		if(formfield == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if(formfield == userNameField)
		{
			if(userNameField.getTextOrNull() == null)
			{
				throw new ValidationException("Please enter your user name from your github account.");
			}
		}
		else if(formfield == passwordField && passwordField.getTextOrNull() == null)
		{
			throw new ValidationException("Please enter your password for your github account.");
		}
	}

	public void loadFrom(GitHubAccount logincredentials)
	{
		if(logincredentials == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// When settings exist, the account is only null-checked and the fields show the settings'
		// user name and token.
		if(settings != null)
		{
			userNameField.setText(settings.getUserName());
			passwordField.setText(settings.getToken());
		}
		else
		{
			userNameField.setText(logincredentials.getUserName());
			// When a token exists, the password field is filled with spaces. This shows that a
			// value is stored without calling getTokenValue to read it.
			if(logincredentials.hasToken())
			{
				passwordField.fillWithSpaces();
			}
			else
			{
				passwordField.setText(null);
			}
		}
	}

	/**
	 * The user name is always validated. The password is validated only when it is not blank, so a
	 * blank password keeps the stored token, because saveTo then skips login. Each
	 * ValidationException becomes an ActionException tied to its field and carrying the sign-up
	 * hint.
	 */
	public void validateAndSave(GitHubAccount logincredentials, LoadContext loadcontext)
			throws PasswordStoreCancelledException, ActionException
	{
		if(logincredentials == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if(loadcontext == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		try
		{
			validateField(userNameField);
		}
		catch(ValidationException e)
		{
			throw new ActionException(userNameField, e.getMessage(), "If you don't have a github account yet, but want to use the github features, please register at github.com.");
		}
		try
		{
			if(!passwordField.isBlank())
			{
				validateField(passwordField);
			}
		}
		catch(ValidationException e)
		{
			throw new ActionException(passwordField, e.getMessage(), "If you don't have a github account yet, but want to use the github features, please register at github.com.");
		}
		saveTo(logincredentials, loadcontext);
	}

	public void registerValidators(ValidatorRegistry validatorregistry)
	{
		if(validatorregistry == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		validatorregistry.register(userNameField, this);
		validatorregistry.register(passwordField, this);
	}

	public void saveTo(GitHubAccount logincredentials, LoadContext loadcontext)
			throws PasswordStoreCancelledException
	{
		if(logincredentials == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if(loadcontext == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// The user name is always overwritten, and becomes null when the field gives no text.
		logincredentials.setUserName(userNameField.getTextOrNull());
		if(!passwordField.isBlank())
		{
			logincredentials.login(passwordField.getCleanText(), loadcontext);
		}
	}

	@Override
	public void setFieldsEnabled(boolean flag)
	{
		userNameField.setEnabled2(flag);
		passwordField.setEnabled2(flag);
		// The create-account button always takes the opposite enabled state to the two fields and
		// the login button.
		createAccountButton.setEnabled(!flag);
		loginButton.setEnabled(flag);
	}

	/**
	 * Clears both the name and the token on the account; the form fields keep their text.
	 */
	public void clearAccount(GitHubAccount logincredentials)
	{
		if(logincredentials == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else
		{
			logincredentials.setUserName(null);
			logincredentials.logout();
			return;
		}
	}

	/**
	 * These overloads cast, so any Credentials other than GitHubAccount throws ClassCastException.
	 */
	public void loadFrom(Credentials credentials)
	{
		loadFrom((GitHubAccount)credentials);
	}

	public void saveTo(Credentials credentials, LoadContext loadcontext) throws PasswordStoreCancelledException
	{
		saveTo((GitHubAccount)credentials, loadcontext);
	}

	public void validateAndSave(Credentials credentials, LoadContext loadcontext) throws PasswordStoreCancelledException, ActionException
	{
		validateAndSave((GitHubAccount)credentials, loadcontext);
	}

	public void clearAccount(Credentials credentials)
	{
		clearAccount((GitHubAccount)credentials);
	}

	public void validate(FormField formfield) throws ValidationException
	{
		validateField(formfield);
	}
}
