package norterex;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The web service client of a hosting provider whose accounts are a domain, a user and a
 * password.
 */
public abstract class AbstractHostingProvider extends HostingProviderClient {

  protected AbstractHostingProvider(@NotNull ProxySettings proxySettings) {
    super(proxySettings);
  }

  /**
   * The repositories of the account, as HostedRepository.
   *
   * @param domain the account's domain at the provider
   */
  public abstract List listRepositories(String domain, String userName, String password) throws IOException, ApiException;

  /**
   * Whether the last query went over HTTPS.
   */
  protected final boolean usingHttps() {
    return isUsingHttps();
  }
}
