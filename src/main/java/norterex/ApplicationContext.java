package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What the SSH client of the running program needs from it: the store of the passwords and key
 * passphrases the user chose to keep.
 */
public final class ApplicationContext {

  private final CredentialStore credentials;

  public ApplicationContext(@NotNull CredentialStore credentials) {
    if (credentials == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.credentials = credentials;
  }

  @NotNull
  public CredentialStore getCredentials() {
    return credentials;
  }
}
