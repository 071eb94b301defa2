/*
 * Logs a user into an SSH connection with either a private key file plus passphrase or a password,
 * never both. The constructor validates that choice before storing it. login then tries only the
 * matching method and turns a false result into an IOException, so a caller only returns normally
 * after a successful login.
 */
package com.miratra.norterex.transport.ssh;

import com.trilead.ssh2.Connection;

import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;

import org.jetbrains.annotations.Nullable;

import norterex.Assertions;

final class SshAuthenticator {

	@Nullable
	private final File keyFile;

	@Nullable
	private final String keyPassphrase;

	@Nullable
	private final String password;

	public SshAuthenticator(
			@Nullable final File keyFile,
			@Nullable final String keyPassphrase,
			@Nullable final String password) {
		validate(
				keyFile,
				keyPassphrase,
				password);

		this.keyFile = keyFile;
		this.keyPassphrase = keyPassphrase;
		this.password = password;
	}

	@SneakyThrows
	public void login(final String user, final Connection connection) throws IOException {
		if (keyFile != null) {
			SshUiFactory.log.info("trying to login as " + user + " using the private key file " + keyFile.getAbsolutePath());

			final boolean authenticationOk = connection.authenticateWithPublicKey(user, keyFile, keyPassphrase);

			if (!authenticationOk) {
				throw new IOException("pubkey authentication failed");
			}
		} else {
			SshUiFactory.log.info("trying to login as " + user + " using a password");

			final boolean authenticationOk = connection.authenticateWithPassword(user, password);

			if (!authenticationOk) {
				throw new IOException("password authentication failed");
			}
		}

		SshUiFactory.log.info("login succeeded");
	}

	/**
	 * Key mode needs a non-null passphrase and no password; password mode needs a password and no
	 * passphrase. For example, a key file with a null passphrase fails the first assertion.
	 */
	private static void validate(
			@Nullable final File keyFile,
			@Nullable final String keyPassphrase,
			@Nullable final String password) {

		if (keyFile != null) {
			Assertions.assertNotNull(keyPassphrase);
			Assertions.assertTrue(password == null);
		} else {
			Assertions.assertTrue(keyPassphrase == null);
			Assertions.assertNotNull(password);
		}
	}
}
