/*
 * Adapts a PasswordFileStore to a ValueStore so settings can hold references to passwords.
 * writeValue stores a password's slot number under a key, and readValue looks that slot up in the
 * store again. Between beginRecording and save, the slot of each set password written is
 * collected, and save hands that set to the store, null if recording never began. Instances come
 * only from openFile, which loads an existing file, or createFile, which starts a new one.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.NoSuchPaddingException;

public final class PasswordStoreWrapper implements ValueStore {
    private final PasswordFileStore store;
    private Set<Integer> pendingIds;

    public static PasswordStoreWrapper openFile(File file) throws IOException {
        if(file == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        else
            return new PasswordStoreWrapper(PasswordFileStore.load(file));
    }

    public static PasswordStoreWrapper createFile(File file) {
        if(file == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        else
            return new PasswordStoreWrapper(PasswordFileStore.create(file));
    }

    private PasswordStoreWrapper(PasswordFileStore store) {
        if(store == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.store = store;
            return;
        }
    }

    public PasswordSource getDefaultNode() {
        return store.getMasterPassword();
    }

    public void writeValue(SettingsWriter writer, String key, PasswordSource value) {
        if(writer == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if(key == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        // Every value written must be a LoadableValue, or the cast throws ClassCastException.
        LoadableValue loadable = (LoadableValue)value;
        // A null value is written as a null string instead of a slot number.
        if(loadable == null) {
            writer.putString(key, null);
            return;
        }
        // Only passwords that are set are recorded, and only once beginRecording has run; the slot
        // is written to the settings either way.
        if(pendingIds != null && loadable.isSet())
            pendingIds.add(Integer.valueOf(loadable.getSlot()));
        writer.putInt(key, loadable.getSlot());
    }

    public PasswordSource readValue(SettingsReader reader, String key) throws PropertyException {
        if(reader == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if(key == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        // A missing key gives a null slot and so no password.
        Integer slot = reader.getInt(key, (Integer) null);
        return slot != null? store.getPassword(slot.intValue()) : null;
    }

    public void beginRecording() {
        // Each call starts an empty set, dropping slots recorded before it.
        pendingIds = new HashSet<Integer>();
    }

    public void save() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, java.security.GeneralSecurityException {
        store.save(pendingIds);
    }

    /**
     * Builds an action that changes this store's master password, with parent as its dialog owner.
     */
    public Action3 wrap(DialogOwner parent) {
        if(parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            ChangeMasterPasswordAction action = new ChangeMasterPasswordAction(store, parent);
            if(action == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return action;
            }
        }
    }
}
