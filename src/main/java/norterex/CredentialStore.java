/*
 * Keeps a list of SshAskPassCredentials, one per remote id when filled through store, and persists
 * it as XML. load and saveTo both build a registry mapping the element names "Credentials" to this
 * class and "Credential" to each entry, so every entry read shares this store's ValueStore. load
 * falls back to an empty store on any read failure. The methods touching the list are synchronized
 * on the store.
 */
package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.norterex.transport.askpass.SshAskPassCredentials;

/**
 * The user names and passwords given for remotes, kept in credentials.xml; the passwords
 * themselves live in the password store and the file holds their slots.
 */
public final class CredentialStore implements Settings3 {

  private static final Logger2 LOG = LoggerFactory.getLogger("norterex.credentials");

  private final ValueStore passwords;
  /**
   * Raw list of SshAskPassCredentials; get returns the first entry matching a remote.
   */
  private final List credentials = new ArrayList();

  /**
   * A missing file gives an empty store; an unreadable one is also added to errors.
   */
  @NotNull
  public static CredentialStore load(@NotNull File file, @NotNull ValueStore passwords, @NotNull Set errors) {
    try {
      final HostingResponse xml = XmlIo.readFile(file);
      // A file whose root maps to the "Credential" type fails this cast and is treated as
      // unreadable.
      return (CredentialStore) XmlIo.fromXml(xml, createDescriptor(passwords), ParseContext.defaults());
    } catch (FileNotFoundException e) {
      LOG.info("no credentials file " + file.getAbsolutePath());
    } catch (XmlException e) {
      LOG.error("could not read " + file.getAbsolutePath(), e);
      errors.add(file);
    } catch (PropertyException e) {
      LOG.error("could not read " + file.getAbsolutePath(), e);
      errors.add(file);
    } catch (ClassCastException e) {
      LOG.error("could not read " + file.getAbsolutePath(), e);
      errors.add(file);
    }
    return new CredentialStore(passwords);
  }

  /**
   * The factories capture passwords, so entries created while reading use the same ValueStore as
   * the store.
   */
  private static SettingsDescriptor createDescriptor(final ValueStore passwords) {
    final SettingsRegistry registry = new SettingsRegistry();
    registry.register("Credentials", CredentialStore.class, new SettingsFactory() {
      public Settings3 create() {
        return new CredentialStore(passwords);
      }
    });
    registry.register("Credential", SshAskPassCredentials.class, new SettingsFactory() {
      public Settings3 create() {
        return SshAskPassCredentials.create(passwords);
      }
    });
    return registry;
  }

  CredentialStore(@NotNull ValueStore passwords) {
    this.passwords = passwords;
  }

  /**
   * The store new credentials keep their passwords in.
   */
  @NotNull
  public ValueStore getDefaults() {
    return passwords;
  }

  /**
   * The credentials stored for the remote, or null.
   */
  @Nullable
  public synchronized SshAskPassCredentials get(String remote) {
    for (Iterator it = credentials.iterator(); it.hasNext();) {
      final SshAskPassCredentials credential = (SshAskPassCredentials) it.next();
      // Null-safe, so a null remote matches an entry whose remote id is null.
      if (CompareUtils2.equalsNullSafe(credential.getRemoteId(), remote)) {
        return credential;
      }
    }
    return null;
  }

  /**
   * Keeps the credentials, replacing those stored for the same remote.
   */
  public synchronized void store(@NotNull SshAskPassCredentials credential) {
    // The get call re-enters the same monitor this method already holds.
    final SshAskPassCredentials old = get(credential.getRemoteId());
    if (old != null) {
      credentials.remove(old);
    }
    credentials.add(credential);
  }

  /**
   * Forgets all stored logins.
   */
  public synchronized void clear() {
    credentials.clear();
  }

  public synchronized void saveTo(@NotNull File file) throws IOException {
    try {
      // The root element name "Credentials" is the one load's registry maps back to this class.
      XmlIo.writeFile(XmlIo.toXml(this, "Credentials", createDescriptor(passwords)), file, "UTF-8");
    } catch (PropertyException e) {
      // Wraps the PropertyException as an IOException, keeping it as the cause.
      throw new IOException("Could not write " + file.getAbsolutePath() + ": " + e.getMessage(), e);
    }
  }

  public synchronized void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
    writer.writeList("credentials", credentials);
  }

  public synchronized void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    reader.readList("credentials", credentials);
  }
}
