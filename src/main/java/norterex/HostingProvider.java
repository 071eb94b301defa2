/*
 * Serves one hosting provider whose accounts are a domain, a user name and a password. getSettings
 * makes its SshCredentials account type known, and findRepository turns a CredentialsCreator into
 * such an account. The repository dialog and saveRepository both pass that account on to
 * fetchRepositories, which hands the domain, user name and password to the web service client.
 * loadAccounts and buildUrl then tell the repository list how to show each HostedRepository and
 * which URL to return. The panel methods build account editors over the same provider and
 * messages.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A hosting provider whose accounts are a domain, a user name and a password, such as Beanstalk,
 * Codebase and Unfuddle: its account settings and editors, and the listing of the account's
 * repositories through its web service client.
 */
public final class HostingProvider implements ContextProvider, RepositoryProvider {

  private final String id;
  private final String name;
  private final String domainSuffix;
  private final ValueStore valueStore;
  /**
   * Does the remote listing; fetchRepositories is its only caller here.
   */
  private final AbstractHostingProvider client;
  /**
   * Decides in loadAccounts whether a Project column follows the Name column.
   */
  private final boolean hasProjects;
  private final CredentialsMessages messages;

  /**
   * @param domainSuffix the provider's domain, shown after the account's domain
   * @param hasProjects  whether repositories belong to projects, which are then listed too
   */
  public HostingProvider(@NotNull String id, @NotNull String name, @NotNull String domainSuffix, @NotNull ValueStore valueStore,
                         @NotNull AbstractHostingProvider client, boolean hasProjects, @NotNull CredentialsMessages messages) {
    this.id = id;
    this.name = name;
    this.domainSuffix = domainSuffix;
    this.valueStore = valueStore;
    this.client = client;
    this.hasProjects = hasProjects;
    this.messages = messages;
  }

  @NotNull
  public String getId() {
    return id;
  }

  @NotNull
  public String getDisplayName() {
    return name;
  }

  public String getName() {
    return name;
  }

  @NotNull
  public String getDomainSuffix() {
    return domainSuffix;
  }

  @NotNull
  public SettingsDescriptor getSettings() {
    final SettingsRegistry registry = new SettingsRegistry();
    // Each SshCredentials built from stored settings is given this provider's value store.
    registry.register("SshCredentials", SshCredentials.class, new SettingsFactory() {
      public Settings3 create() {
        return new SshCredentials(valueStore);
      }
    });
    return registry;
  }

  @NotNull
  public Action3 createRepositoryDialog(@NotNull UrlSelectionListener listener, @NotNull CredentialsCreator credentialsCreator, @NotNull Attributes processor, @NotNull DialogOwner dialogOwner) {
    return new RepositorySelectionDialog(name, findRepository(credentialsCreator), this, listener, processor, dialogOwner);
  }

  @NotNull
  public CredentialsForm createAccountEditor(@NotNull DialogOwner dialogOwner) {
    // A new panel is built on every call, and createAccountPanel goes through here as well.
    return new SshCredentialsPanel(this, messages, dialogOwner);
  }

  @NotNull
  public CredentialsView createTaskFactory(@NotNull DialogOwner dialogOwner) {
    return new SshCredentialsPanel(this, messages, dialogOwner);
  }

  public CredentialsForm createAccountPanel(DialogOwner owner) {
    return createAccountEditor(owner);
  }

  public void saveRepository(@NotNull LoadContext context, @NotNull CredentialsCreator credentialsCreator) throws IOException, PasswordStoreCancelledException {
    try {
      // The fetched list is discarded, so the call succeeds only if the listing does; an
      // ApiException becomes an IOException with the same message and cause.
      fetchRepositories(findRepository(credentialsCreator), context);
    } catch (ApiException e) {
      throw new IOException(e.getMessage(), e);
    }
  }

  @NotNull
  public Credentials findRepository(@NotNull CredentialsCreator credentialsCreator) {
    return new SshCredentialsFactory(this, valueStore).create(credentialsCreator);
  }

  public List fetchRepositories(Credentials settings, LoadContext context) throws IOException, ApiException, PasswordStoreCancelledException {
    // Accounts of any other Credentials type fail here with a ClassCastException.
    final SshCredentials credentials = (SshCredentials) settings;
    // getPassword may throw PasswordStoreCancelledException, which passes straight through to the
    // caller.
    final String password = credentials.hasPassword() ? credentials.getPassword(context) : null;
    // A missing password is sent as an empty string, so the client never receives null: an account
    // with no stored password is listed with its user name and "".
    return client.listRepositories(credentials.getDomain(), credentials.getUserName(), password != null ? password : "");
  }

  /**
   * The columns of the repository list: the name, and the project if repositories have one.
   */
  public List loadAccounts() {
    final List columns = new ArrayList();
    columns.add(new OrderedComparator("Name") {
      protected String getDisplayName(Object item) {
        return ((HostedRepository) item).getName();
      }
    });
    // Without projects the list has one column, Name; with projects it has two.
    if (hasProjects) {
      columns.add(new OrderedComparator("Project") {
        protected String getDisplayName(Object item) {
          // getProject is nullable, so a repository without a project hands null to this column.
          return ((HostedRepository) item).getProject();
        }
      });
    }
    return columns;
  }

  public String buildUrl(Object instance, Credentials settings) {
    return ((HostedRepository) instance).getUrl();
  }
}
