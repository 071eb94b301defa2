package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.norterex.transport.ssh.SshCredentialsBase;

/**
 * A client certificate file (PKCS#12) and its passphrase, which lives in the password store if the
 * user keeps it.
 */
public final class ClientKey extends SshCredentialsBase {

  private File file;
  @Nullable
  private PasswordSource passphrase;

  public ClientKey(@NotNull ValueStore store) {
    super(store);
  }

  @Nullable
  public File getFile() {
    return file;
  }

  public void setFile(@Nullable File file) {
    this.file = file;
  }

  /**
   * Whether the certificate file exists.
   */
  public boolean isValid() {
    return file != null && file.isFile();
  }

  /**
   * The passphrase, or null if none is known.
   */
  @Nullable
  public String readPassphrase(@Nullable LoadContext context) throws PasswordStoreCancelledException {
    return passphrase != null ? passphrase.readPassword(context) : null;
  }

  public boolean isPassphraseStored() {
    return passphrase != null && passphrase.isSet();
  }

  /**
   * Keeps the passphrase; only with store set is it written to the password store.
   */
  public void storePassphrase(@Nullable String value, boolean store, @Nullable LoadContext context) throws PasswordStoreCancelledException {
    if (value == null) {
      passphrase = null;
      return;
    }
    passphrase = withDefault(passphrase);
    passphrase.storePassword(value, store, context);
  }

  public void writeSettings(@NotNull SettingsWriter writer) {
    writer.writeString("file", file != null ? file.getAbsolutePath() : null);
    saveValue(writer, "passphrase", passphrase);
  }

  public void readSettings(@NotNull SettingsReader reader) throws SettingsException {
    final String path = reader.readString("file", null);
    file = path != null ? new File(path) : null;
    passphrase = loadValue(reader, "passphrase");
  }
}
