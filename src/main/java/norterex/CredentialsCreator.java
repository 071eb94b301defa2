package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the credentials of the hosting accounts: the existing ones of a provider, or new ones
 * from its factory.
 */
public interface CredentialsCreator {

  @NotNull
  Credentials createCredentials(@NotNull String providerId, @NotNull CredentialsFactory factory);

  @NotNull
  default Credentials create(@NotNull String providerId, @NotNull CredentialsFactory factory) {
    return createCredentials(providerId, factory);
  }
}
