/*
 * Exposes parts of an AppContext's SettingsStore and session attributes as a ViewContext2. Each
 * call reads through owner at call time, and reset saves the store's files through saveFiles.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ContextAdapter implements ViewContext2 {
  final AppContext owner;

  ContextAdapter(AppContext owner) {
    this.owner = owner;
  }

  @Override
  public Preferences2 getWindowLayouts() {
    return owner.getEnvironment ().getSettingsDoc ();
  }

  @Override
  public void reset() {
    owner.getEnvironment ().saveFiles ();
  }

  @Override
  public PasswordStoreWrapper getBranchTable() {
    return owner.getEnvironment ().getPasswords ();
  }

  public HostingProviders getTagTable() {
    return owner.getEnvironment ()
    .getHostingProviders ();
  }

  @Override
  public Attributes getSettingsLayout() {
    // Reads the package-private field directly, which is the same object getGraphModel returns.
    return owner.sessionContext;
  }

  @Override
  public CredentialStore getLogLayout() {
    return owner.getEnvironment ().getCredentials ();
  }

  @NotNull
  @Override
  public SettingsDescriptor getDescriptor() {
    return owner.getEnvironment ().getAcceleratorDoc ();
  }
}
