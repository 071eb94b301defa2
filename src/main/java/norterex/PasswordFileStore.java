package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.jetbrains.annotations.NotNull;

/**
 * The password file: each password sits in a numbered slot, encrypted with AES-GCM under a key
 * derived from the master password (PBKDF2). A check value encrypted the same way tells whether
 * a password is the master password. Slots are decrypted when the first password is read, which
 * asks the user for the master password unless it is the empty one.
 */
public final class PasswordFileStore implements PasswordStore {

  private static final Logger2 LOG = LoggerFactory.getLogger("norterex.passwords");

  private static final String CHECK_TEXT = "norterex-password-store";
  private static final String SALT = "salt";
  private static final String CHECK = "check";
  private static final String SLOT_PREFIX = "slot.";
  private static final int ITERATIONS = 65536;

  private final File file;
  private final SecureRandom random = new SecureRandom();
  // encrypted slots as read from the file, by slot number
  private final Map encrypted = new TreeMap();
  private final Map values = new HashMap();
  private volatile byte[] salt;
  private volatile String check;
  // the key, once the master password is known
  private SecretKey key;
  private int nextSlot = 1;

  public static PasswordFileStore load(@NotNull File file) throws IOException {
    final PasswordFileStore store = new PasswordFileStore(file);
    if (!file.exists()) {
      // no password stored yet: a new store, as create gives
      return store;
    }
    final Properties properties = new Properties();
    final InputStream in = new FileInputStream(file);
    try {
      properties.load(in);
    } finally {
      in.close();
    }
    final String salt = properties.getProperty(SALT);
    final String check = properties.getProperty(CHECK);
    if (salt == null || check == null) {
      throw new IOException("Not a password store: " + file.getAbsolutePath());
    }
    try {
      store.salt = Base64.getDecoder().decode(salt);
      store.check = check;
      for (Iterator it = properties.stringPropertyNames().iterator(); it.hasNext();) {
        final String name = (String) it.next();
        if (name.startsWith(SLOT_PREFIX)) {
          final int slot = Integer.parseInt(name.substring(SLOT_PREFIX.length()));
          store.encrypted.put(Integer.valueOf(slot), properties.getProperty(name));
          store.nextSlot = Math.max(store.nextSlot, slot + 1);
        }
      }
    } catch (IllegalArgumentException e) {
      throw new IOException("Malformed password store " + file.getAbsolutePath() + ": " + e.getMessage());
    }
    return store;
  }

  public static PasswordFileStore create(@NotNull File file) {
    return new PasswordFileStore(file);
  }

  private PasswordFileStore(@NotNull File file) {
    if (file == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.file = file;
  }

  public File getFile() {
    return file;
  }

  /**
   * A new empty slot; it is written once a password is stored in it.
   */
  public synchronized PasswordSource getMasterPassword() {
    return getPassword(nextSlot++);
  }

  public synchronized PasswordSource getPassword(int slot) {
    final Integer id = Integer.valueOf(slot);
    LoadableValue value = (LoadableValue) values.get(id);
    if (value == null) {
      value = new LoadableValue(slot, encrypted.containsKey(id), new Unlocker());
      values.put(id, value);
      nextSlot = Math.max(nextSlot, slot + 1);
    }
    return value;
  }

  public synchronized boolean isPasswordSet() {
    return check != null;
  }

  public synchronized boolean hasMasterPassword() throws IOException, GeneralSecurityException {
    return check != null && !verify("").booleanValue();
  }

  public synchronized boolean isValidPassword(String password) throws IOException, GeneralSecurityException {
    return verify(password).booleanValue();
  }

  /**
   * Whether the password is the master password; without a master password only the empty one is.
   * Not synchronized: the master password prompt verifies on the event thread while the thread
   * that asked for a password holds the store.
   */
  public Boolean verify(String password) throws IOException, GeneralSecurityException {
    if (check == null) {
      return Boolean.valueOf(password == null || password.length() == 0);
    }
    try {
      final String text = decrypt(deriveKey(password != null ? password : "", salt), check);
      return Boolean.valueOf(CHECK_TEXT.equals(text));
    } catch (GeneralSecurityException e) {
      // a wrong key fails the GCM tag check
      return Boolean.FALSE;
    }
  }

  public void verifyPassword(String password) throws GeneralSecurityException {
    if (password == null) {
      throw new GeneralSecurityException("No password given");
    }
  }

  public synchronized void setPassword(String password) throws IOException, GeneralSecurityException {
    verifyPassword(password);
    // the stored passwords are dropped
    for (Iterator it = values.values().iterator(); it.hasNext();) {
      final LoadableValue value = (LoadableValue) it.next();
      value.assignValue(null);
      value.setSensitive(false);
    }
    encrypted.clear();
    initKey(password);
    save(null);
  }

  public synchronized void changePassword(String oldPassword, String newPassword) throws IOException, GeneralSecurityException {
    verifyPassword(newPassword);
    if (!verify(oldPassword).booleanValue()) {
      throw new GeneralSecurityException("The current master password is wrong.");
    }
    if (check != null) {
      unlock(oldPassword != null ? oldPassword : "");
    }
    initKey(newPassword);
    save(null);
  }

  /**
   * Writes the slots that hold a password to keep; with ids given, only those slots.
   */
  public synchronized void save(Set<Integer> ids) throws IOException, GeneralSecurityException {
    if (key == null && check == null) {
      // nothing was ever stored under a master password: the empty one is used
      initKey("");
    }
    final Properties properties = new Properties();
    properties.setProperty(SALT, Base64.getEncoder().encodeToString(salt));
    properties.setProperty(CHECK, check);

    final Map slots = new TreeMap(encrypted);
    for (Iterator it = values.values().iterator(); it.hasNext();) {
      final LoadableValue value = (LoadableValue) it.next();
      final Integer id = Integer.valueOf(value.getSlot());
      if (!value.isSet()) {
        // not to be kept
        slots.remove(id);
      } else if (value.getValue() != null) {
        if (key == null) {
          throw new GeneralSecurityException("The master password is not known");
        }
        slots.put(id, encrypt(key, value.getValue()));
      }
    }
    for (Iterator it = slots.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      if (ids == null || ids.contains(entry.getKey())) {
        properties.setProperty(SLOT_PREFIX + entry.getKey(), (String) entry.getValue());
      }
    }

    final File parent = file.getAbsoluteFile().getParentFile();
    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
      throw new IOException("Can't create directory " + parent);
    }
    final File tmpFile = new File(file.getPath() + ".tmp");
    final OutputStream out = new FileOutputStream(tmpFile);
    try {
      properties.store(out, "NorteRex passwords");
    } finally {
      out.close();
    }
    FileListing.deleteIfExists(file);
    FileListing.move(tmpFile, file);
    encrypted.clear();
    for (Iterator it = properties.stringPropertyNames().iterator(); it.hasNext();) {
      final String name = (String) it.next();
      if (name.startsWith(SLOT_PREFIX)) {
        encrypted.put(Integer.valueOf(name.substring(SLOT_PREFIX.length())), properties.getProperty(name));
      }
    }
    LOG.debug("password store written with " + encrypted.size() + " entries");
  }

  // Decrypts all slots with the master password into their values.
  private void unlock(String password) throws GeneralSecurityException {
    final SecretKey candidate = deriveKey(password, salt);
    if (!CHECK_TEXT.equals(decrypt(candidate, check))) {
      throw new GeneralSecurityException("Wrong master password");
    }
    for (Iterator it = encrypted.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      final LoadableValue value = (LoadableValue) getPassword(((Integer) entry.getKey()).intValue());
      if (value.getValue() == null) {
        value.assignValue(decrypt(candidate, (String) entry.getValue()));
        value.setSensitive(true);
      }
    }
    key = candidate;
  }

  private void initKey(String password) throws GeneralSecurityException {
    salt = new byte[16];
    random.nextBytes(salt);
    key = deriveKey(password != null ? password : "", salt);
    check = encrypt(key, CHECK_TEXT);
  }

  private static SecretKey deriveKey(String password, byte[] salt) throws GeneralSecurityException {
    final SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
    final byte[] encoded = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 128)).getEncoded();
    return new SecretKeySpec(encoded, "AES");
  }

  private String encrypt(SecretKey secretKey, String text) throws GeneralSecurityException {
    final byte[] iv = new byte[12];
    random.nextBytes(iv);
    final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
    final byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    final byte[] result = new byte[iv.length + data.length];
    System.arraycopy(iv, 0, result, 0, iv.length);
    System.arraycopy(data, 0, result, iv.length, data.length);
    return Base64.getEncoder().encodeToString(result);
  }

  private static String decrypt(SecretKey secretKey, String encoded) throws GeneralSecurityException {
    final byte[] data;
    try {
      data = Base64.getDecoder().decode(encoded);
    } catch (IllegalArgumentException e) {
      throw new GeneralSecurityException("Malformed entry");
    }
    if (data.length < 12) {
      throw new GeneralSecurityException("Malformed entry");
    }
    final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, data, 0, 12));
    return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
  }

  // Makes the master password known before a value is read or stored: the empty one is tried
  // first, then the owner of the load context asks the user.
  private final class Unlocker implements ValueFetcher {

    public void fetch(boolean preferTerminal, LoadContext context) throws PasswordStoreCancelledException {
      synchronized (PasswordFileStore.this) {
        if (key != null) {
          return;
        }
        try {
          if (check == null) {
            if (context != null && context.getOwner() != null) {
              // a new store: the owner asks for the master password to choose
              final String password = context.getOwner().loadPassword(PasswordFileStore.this);
              initKey(password != null ? password : "");
            } else {
              initKey("");
            }
            return;
          }
          if (verify("").booleanValue()) {
            unlock("");
            return;
          }
          while (true) {
            if (context == null || context.getOwner() == null) {
              throw new PasswordStoreCancelledException();
            }
            final String password = context.getOwner().loadPassword(PasswordFileStore.this);
            if (password == null) {
              throw new PasswordStoreCancelledException();
            }
            if (verify(password).booleanValue()) {
              unlock(password);
              return;
            }
          }
        } catch (IOException e) {
          LOG.error("error reading the password store", e);
          throw new PasswordStoreCancelledException();
        } catch (GeneralSecurityException e) {
          LOG.error("error decrypting the password store", e);
          throw new PasswordStoreCancelledException();
        }
      }
    }
  }
}
