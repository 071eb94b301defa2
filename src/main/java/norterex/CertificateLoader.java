package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the client key of a certificate file, whose passphrase is kept in the password store.
 */
public final class CertificateLoader {

  private final ValueStore store;

  public CertificateLoader(@NotNull ValueStore store) {
    this.store = store;
  }

  @NotNull
  public ClientKey load(@NotNull File file) {
    final ClientKey key = new ClientKey(store);
    key.setFile(file);
    return key;
  }
}
