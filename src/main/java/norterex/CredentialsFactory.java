package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the empty credentials of one hosting provider.
 */
public interface CredentialsFactory {

  @NotNull
  Credentials create();
}
