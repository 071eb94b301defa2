package norterex;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationProvider;
import org.tmatesoft.svn.core.auth.SVNAuthentication;
import org.tmatesoft.svn.core.auth.SVNPasswordAuthentication;
import org.tmatesoft.svn.core.auth.SVNSSHAuthentication;
import org.tmatesoft.svn.core.auth.SVNUserNameAuthentication;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNAuthenticationManager;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * Asks the user for the login of an SVN repository (LoginPage) when SVNKit needs one, and for the
 * acceptance of a server certificate it can't verify. Called on a background thread; the dialogs
 * run on the event thread.
 */
final class PasswordPrompter implements ISVNAuthenticationProvider {
  private final DialogOwner owner;

  public PasswordPrompter(@NotNull DialogOwner owner) {
    if (owner == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.owner = owner;
  }

  /** An authentication manager that uses the stored SVN logins first, then asks. */
  @NotNull
  public ISVNAuthenticationManager createAuthenticationManager() {
    final DefaultSVNAuthenticationManager manager = (DefaultSVNAuthenticationManager) SVNWCUtil.createDefaultAuthenticationManager();
    manager.setAuthenticationProvider(this);
    return manager;
  }

  /** Null when the user cancels, which makes SVNKit give up. */
  public SVNAuthentication requestClientAuthentication(final String kind, final SVNURL url, String realm,
      final SVNErrorMessage errorMessage, final SVNAuthentication previousAuth, boolean authMayBeStored) {
    final String[] login = UiThread.invoke(new Supplier<String[]>() {
      public String[] get() {
        final LoginPage page = new LoginPage(SvnUrl.of(url), previousAuth != null && errorMessage != null ? errorMessage.getMessage() : null,
            null, new LoadContext() {
              public MasterPasswordStore getOwner() {
                return null;
              }
            }, owner);
        if (!page.isConfirmed()) return null;
        return new String[] {page.getUsername(), page.getPassword()};
      }
    });
    if (login == null) return null;

    final String user = login[0];
    final char[] password = login[1] != null ? login[1].toCharArray() : new char[0];
    if (ISVNAuthenticationManager.PASSWORD.equals(kind))
      return SVNPasswordAuthentication.newInstance(user, password, false, url, false);
    if (ISVNAuthenticationManager.SSH.equals(kind))
      return SVNSSHAuthentication.newInstance(user, password, -1, false, url, false);
    if (ISVNAuthenticationManager.USERNAME.equals(kind))
      return SVNUserNameAuthentication.newInstance(user, false, url, false);
    return null;
  }

  /** A certificate SVNKit can't verify is accepted for this session only if the user agrees. */
  public int acceptServerAuthentication(final SVNURL url, final String realm, Object certificate, boolean resultMayBeStored) {
    final Boolean accepted = UiThread.invoke(new Supplier<Boolean>() {
      public Boolean get() {
        return DialogFacade.confirm("Server Certificate", "The certificate of " + url.getHost() + " could not be verified.",
            "Realm: " + realm + "\nAccept it for this session?", "Accept", true, owner);
      }
    });
    return accepted ? ACCEPTED_TEMPORARY : REJECTED;
  }
}
