package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The texts of a hosting provider's login fields.
 */
public final class CredentialsMessages {

  private final String websiteUrl;
  private final String domainEmpty;
  private final String userNameEmpty;
  private final String passwordEmpty;
  private final String wrappedText;
  private final String credentialsErrorTitle;
  private final String passwordErrorTitle;

  /**
   * @param websiteUrl            the page where an account is created
   * @param domainEmpty           the message for a missing domain
   * @param userNameEmpty         the message for a missing user name
   * @param passwordEmpty         the message for a missing password
   * @param wrappedText           the hint below the fields
   * @param credentialsErrorTitle the details shown with a domain or user name error
   * @param passwordErrorTitle    the details shown with a password error
   */
  public CredentialsMessages(@NotNull String websiteUrl, @NotNull String domainEmpty, @NotNull String userNameEmpty, @NotNull String passwordEmpty,
                             @NotNull String wrappedText, @NotNull String credentialsErrorTitle, @NotNull String passwordErrorTitle) {
    this.websiteUrl = websiteUrl;
    this.domainEmpty = domainEmpty;
    this.userNameEmpty = userNameEmpty;
    this.passwordEmpty = passwordEmpty;
    this.wrappedText = wrappedText;
    this.credentialsErrorTitle = credentialsErrorTitle;
    this.passwordErrorTitle = passwordErrorTitle;
  }

  public String getWebsiteUrl() {
    return websiteUrl;
  }

  public String getDomainEmpty() {
    return domainEmpty;
  }

  public String getUserNameEmpty() {
    return userNameEmpty;
  }

  public String getPasswordEmpty() {
    return passwordEmpty;
  }

  public String getWrappedText() {
    return wrappedText;
  }

  public String getCredentialsErrorTitle() {
    return credentialsErrorTitle;
  }

  public String getPasswordErrorTitle() {
    return passwordErrorTitle;
  }
}
