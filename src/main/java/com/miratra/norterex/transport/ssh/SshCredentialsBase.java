/*
 * Keeps a non-null ValueStore for credential subclasses. saveValue and loadValue pass a settings
 * writer or reader and a key straight to the store, and withDefault turns a null PasswordSource
 * into the store's default node.
 */
package com.miratra.norterex.transport.ssh;

import org.jetbrains.annotations.NotNull;

import norterex.PasswordSource;
import norterex.ValueStore;
import norterex.Settings3;
import norterex.PropertyException;
import norterex.SettingsReader;
import norterex.SettingsWriter;

/**
 * Base for credentials whose secrets live in a ValueStore; subclasses save, load and default
 * them through these helpers.
 */
public abstract class SshCredentialsBase implements Settings3 {

    @NotNull
    private final ValueStore store;

    protected SshCredentialsBase(@NotNull ValueStore store) {
        if (store == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.store = store;
    }

    protected final ValueStore getStore() {
        return store;
    }

    protected final void saveValue(SettingsWriter writer, String key, PasswordSource value) {
        store.writeValue(writer, key, value);
    }

    protected final PasswordSource loadValue(SettingsReader reader, String key) throws PropertyException {
        return store.readValue(reader, key);
    }

    /**
     * Returns value unchanged when it is non-null. SshAskPassCredentials stores the result, so its
     * later calls see a non-null source and do not go back to the default node.
     */
    protected final PasswordSource withDefault(PasswordSource value) {
        PasswordSource nonNullValue = value;
        if (nonNullValue == null) {
            nonNullValue = store.getDefaultNode();
        }
        return nonNullValue;
    }
}
