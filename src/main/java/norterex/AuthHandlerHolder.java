package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a session needs to authenticate: the stored credentials, the master password prompt and
 * the window its dialogs belong to.
 */
public final class AuthHandlerHolder {

	@NotNull private final CredentialStore credentials;
	@NotNull private final PasswordConfig passwordContext;
	@Nullable private final DialogOwner owner;

	public AuthHandlerHolder(@NotNull CredentialStore credentials, @NotNull PasswordConfig passwordContext, @Nullable DialogOwner owner) {
		this.credentials = credentials;
		this.passwordContext = passwordContext;
		this.owner = owner;
	}


	@NotNull
	public CredentialStore getCredentials() {
		return credentials;
	}

	@Nullable
	public DialogOwner getOwner() {
		return owner;
	}

	/** Asks for the master password of the password store. */
	@NotNull
	public PasswordConfig getPasswordContext() {
		return passwordContext;
	}
}
