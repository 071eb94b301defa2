/*
 * Holds SSH ask-pass credentials for one remote, or for none: a username, a prompt flag and a
 * secret kept as a PasswordSource from the inherited value store. The secret starts null and is
 * filled lazily. askPassword, getPassword and a non-null storePassword each swap a null source for
 * the store's default node and keep it, so hasPassword turns true after the first such call.
 * writeSettings and readSettings persist remoteId, username and the secret under fixed keys, the
 * secret going through the base-class store helpers.
 */
package com.miratra.norterex.transport.askpass;

import com.miratra.norterex.transport.ssh.SshCredentialsBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.PasswordContext;
import norterex.PasswordSource;
import norterex.ValueStore;
import norterex.PasswordStoreCancelledException;
import norterex.SettingsException;
import norterex.SettingsReader;
import norterex.SettingsWriter;

@SuppressWarnings({
        "UnusedDeclaration"})
public final class SshAskPassCredentials extends SshCredentialsBase {

    private boolean promptEnabled;
    private String remoteId;
    private String username;
    @Nullable
    private PasswordSource password;

    // Builds credentials whose remote id is null.
    public static SshAskPassCredentials create(ValueStore store) {
        return new SshAskPassCredentials(null, store);
    }

    public static SshAskPassCredentials createForRemote(String remoteId, ValueStore store) {
        return new SshAskPassCredentials(remoteId, store);
    }

    private SshAskPassCredentials(String remoteId, ValueStore store) {
        super(store);
        this.remoteId = remoteId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public boolean hasPassword() {
        return password != null;
    }

    public boolean getPromptEnabled() {
        return promptEnabled;
    }

    public void setPromptEnabled(boolean enabled) {
        promptEnabled = enabled;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    // Reading the password also keeps the defaulted source in the field, so a later writeSettings
    // saves it and hasPassword reports true.
    public String askPassword(PasswordContext context) throws PasswordStoreCancelledException {
        final PasswordSource ms = withDefault(password);
        password = ms;
        return ms.readPassword(context);
    }

    public String getPassword(PasswordContext context) throws PasswordStoreCancelledException {
        return askPassword(context);
    }

    // A null secret drops the source entirely and stores nothing; otherwise the secret is written
    // into the existing or default source, and that source is then kept.
    public void storePassword(String secret, boolean isDeletionAllowed, PasswordContext context) throws PasswordStoreCancelledException {
        if (secret == null) {
            password = null;
        } else {
            final PasswordSource ms = withDefault(password);
            ms.storePassword(secret, isDeletionAllowed, context);
            password = ms;
        }
    }

    public void writeSettings(@NotNull SettingsWriter writer) {
        writer.writeString("remoteId", remoteId);
        writer.writeString("username", username);

        saveValue(writer, "password", password);
    }

    public void readSettings(@NotNull SettingsReader reader) throws SettingsException {
        remoteId = reader.readString("remoteId", remoteId);
        username = reader.readString("username", username);

        password = loadValue(reader, "password");
    }
}
