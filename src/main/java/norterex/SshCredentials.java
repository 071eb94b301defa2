/*
 * SSH credentials made of a domain, a user name and a password source, stored through the settings
 * writer and reader. The password source is created through withDefault on the first password read
 * or write, and it is dropped by clearPassword or logout.
 */
package norterex;

import com.miratra.norterex.transport.ssh.SshCredentialsBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SshCredentials
  extends SshCredentialsBase
  implements Credentials
{
  private String domain;
  private String userName;
  @Nullable
  private PasswordSource password;

  public SshCredentials(ValueStore context)
  {
    super(context);
  }

  public boolean isComplete()
  {
    // Completeness needs both names and a password source that has a value; authentication is
    // judged by completeness alone.
    return domain != null && userName != null && ValueChecks.hasValue(password);
  }

  public boolean isAuthenticated()
  {
    return isComplete();
  }

  public void logout()
  {
    clearPassword();
  }

  public String getDomain()
  {
    return domain;
  }

  public void setDomain(String domain)
  {
    this.domain = domain;
  }

  public String getUserName()
  {
    return userName;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  @Override
  public boolean hasPassword()
  {
    // Only checks that a source exists, not that it holds a value as isComplete does.
    return password != null;
  }

  @Override
  @Nullable
  public String getPassword(LoadContext nl)
    throws PasswordStoreCancelledException
  {
    password = withDefault(password);
    return password.readPassword(nl);
  }

  @Override
  public void setPassword(
    @NotNull String s,
    LoadContext nl)
    throws PasswordStoreCancelledException
  {
    assert s != null;
    password = withDefault(password);
    password.storePassword(s, true, nl);
  }

  @Override
  public void clearPassword()
  {
    password = null;
  }

  @Override
  public void writeSettings(@NotNull SettingsWriter gg1)
  {
    assert gg1 != null;
    gg1.writeString("domain", domain);
    gg1.writeString("userName", userName);
    saveValue(gg1, "password", password);
  }

  @Override
  public void readSettings(@NotNull SettingsReader ge1)
    throws PropertyException
  {
    assert ge1 != null;
    // The fallbacks differ: a missing domain keeps the current one, while a missing user name
    // becomes null.
    domain = ge1.readString("domain", domain);
    userName = ge1.readString("userName", (String)null);
    password = loadValue(ge1, "password");
  }
}
