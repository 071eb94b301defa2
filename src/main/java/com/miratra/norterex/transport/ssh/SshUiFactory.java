/*
 * Connects to an SSH server and authenticates it, prompting the user through Swing dialogs.
 * connect first checks the server's host key against known_hosts, asking the user to confirm a new
 * or changed key. It then logs in with each key file of the SshPromptContext, and falls back to a
 * password. Passphrases and passwords come from the credential store when kept there, otherwise
 * from a dialog, and are kept only when the user ticks the box. A kept secret that proves wrong is
 * removed. Once dispose is called, every later prompt counts as cancelled.
 */
package com.miratra.norterex.transport.ssh;

import java.awt.GridLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import com.trilead.ssh2.Connection;
import com.trilead.ssh2.KnownHosts;
import com.trilead.ssh2.ServerHostKeyVerifier;
import com.trilead.ssh2.crypto.PEMDecoder;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;

import com.miratra.norterex.transport.askpass.SshAskPassCredentials;

import norterex.ApplicationContext;
import norterex.CredentialStore;
import norterex.DialogOwner;
import norterex.EdtRunner;
import norterex.LogFactory;
import norterex.Logger2;
import norterex.PasswordConfig;
import norterex.PasswordStoreCancelledException;
import norterex.Supplier;

/**
 * Creates the user interface of the SSH client: it confirms unknown host keys, asks for key
 * passphrases and passwords, and keeps those the user wants kept in the credential store.
 */
final class SshUiFactory {

	/**
	 * Also used by SshClientSettings for its warnings.
	 */
	static final Logger2 log = LogFactory.getLogger("norterex.ssh.ui");

	/**
	 * Passed to connect as the TCP connect timeout; the 0 after it is the key-exchange timeout.
	 */
	private static final int CONNECT_TIMEOUT_MILLIS = 30000;
	/**
	 * A kept password that fails uses up one of these attempts, leaving two prompts for the user.
	 */
	private static final int PASSWORD_ATTEMPTS = 3;

	private SshUiFactory() {
	}

	@NotNull
	static SshInteraction create(@NotNull ApplicationContext context, @NotNull DialogOwner owner) {
		return new PromptingInteraction(context.getCredentials(), owner);
	}

	// A secret and whether the user wants it kept.
	private static final class Answer {
		final String secret;
		final boolean store;

		Answer(String secret, boolean store) {
			this.secret = secret;
			this.store = store;
		}
	}

	private static final class PromptingInteraction implements SshInteraction {

		private final CredentialStore credentials;
		private final DialogOwner owner;
		private volatile boolean disposed;

		PromptingInteraction(CredentialStore credentials, DialogOwner owner) {
			this.credentials = credentials;
			this.owner = owner;
		}

		@NotNull
		@SneakyThrows
		public Connection connect(String user, @NotNull String host, int port, @NotNull SshPromptContext context, final KnownHosts knownHosts) {
			final Connection connection = new Connection(context.getHostName(), context.getPort());
			boolean connected = false;
			try {
				connection.connect(new HostKeyCheck(context, knownHosts), CONNECT_TIMEOUT_MILLIS, 0);
				login(connection, context);
				connected = true;
				return connection;
			} finally {
				// A rejected host key, a failed login or a cancel all close the socket before the
				// exception leaves.
				if (!connected) {
					connection.close();
				}
			}
		}

		public void dispose() {
			// volatile because the flag is read on the connecting thread. Once set, ask returns
			// null and unknown host keys are refused without a dialog.
			disposed = true;
		}

		private void login(Connection connection, SshPromptContext context) throws IOException {
			final String user = context.getUser();
			// Public keys are tried first, one per existing key file in context order. A missing
			// file is skipped.
			if (connection.isAuthMethodAvailable(user, "publickey")) {
				for (int i = 0; i < context.getIdentityFiles().size(); i++) {
					final File keyFile = (File) context.getIdentityFiles().get(i);
					if (keyFile.isFile() && loginWithKey(connection, user, keyFile)) {
						return;
					}
				}
			}
			if (connection.isAuthMethodAvailable(user, "password")) {
				final String id = "ssh://" + user + "@" + context.getHostName() + ":" + context.getPort();
				String stored = readStored(id);
				for (int attempt = 0; attempt < PASSWORD_ATTEMPTS; attempt++) {
					// A kept password is wrapped with store false, so a successful login does not
					// write it back.
					final Answer answer = stored != null ? new Answer(stored, false)
						: ask("SSH Login", "Password for " + user + "@" + context.getHostName() + ":", true);
					if (answer == null) {
						// Cancelling ends the whole login; no further attempts are made.
						throw new IOException("Login to " + context + " cancelled");
					}
					try {
						new SshAuthenticator(null, null, answer.secret).login(user, connection);
						if (answer.store) {
							store(id, user, answer.secret);
						}
						return;
					} catch (IOException e) {
						log.info("password login to " + context + " failed");
						// A failed kept password is removed, so the next attempt prompts the user
						// instead.
						if (stored != null) {
							// the kept password is outdated
							forget(id);
							stored = null;
						}
					}
				}
			}
			// Reached when the server offers neither method, or when every key and password
			// attempt failed.
			throw new IOException("Authentication to " + context + " failed");
		}

		private boolean loginWithKey(Connection connection, String user, File keyFile) {
			final String id = "ssh-key:" + keyFile.getAbsolutePath();
			// An unencrypted key is tried with the empty passphrase.
			String passphrase = "";
			boolean store = false;
			boolean fromStore = false;
			if (isEncrypted(keyFile)) {
				passphrase = readStored(id);
				fromStore = passphrase != null;
				if (passphrase == null) {
					final Answer answer = ask("SSH Key", "Passphrase for the key " + keyFile.getAbsolutePath() + ":", true);
					if (answer == null) {
						// Cancelling the passphrase dialog only skips this key; login moves on to
						// the next one.
						return false;
					}
					passphrase = answer.secret;
					store = answer.store;
				}
			}
			try {
				new SshAuthenticator(keyFile, passphrase, null).login(user, connection);
				if (store) {
					store(id, user, passphrase);
				}
				return true;
			} catch (Exception e) {
				// the server refused the key, or the passphrase was wrong
				log.info("key " + keyFile + " not accepted: " + e.getMessage());
				// The kept passphrase is removed only when decoding the key with it fails. A key
				// the server merely refused keeps its passphrase.
				if (fromStore && passphraseWrong(keyFile, passphrase)) {
					forget(id);
				}
				return false;
			}
		}

		private static boolean passphraseWrong(File keyFile, String passphrase) {
			try {
				// ISO-8859-1 maps each byte to one char, so the PEM text reaches the decoder
				// unchanged.
				PEMDecoder.decode(new String(Files.readAllBytes(keyFile.toPath()), "ISO-8859-1").toCharArray(), passphrase);
				return false;
			} catch (IOException e) {
				return true;
			}
		}

		/**
		 * Returns null when nothing is kept under id, or when the user cancels opening the store.
		 */
		private String readStored(String id) {
			final SshAskPassCredentials stored = credentials.get(id);
			if (stored == null || !stored.hasPassword()) {
				return null;
			}
			try {
				return stored.getPassword(new PasswordConfig(null, owner));
			} catch (PasswordStoreCancelledException e) {
				return null;
			}
		}

		private void store(String id, String user, String secret) {
			// The new entry starts from the store's defaults. Cancelling the store is logged, and
			// the login still succeeds.
			final SshAskPassCredentials credential = SshAskPassCredentials.createForRemote(id, credentials.getDefaults());
			credential.setUsername(user);
			credential.setPromptEnabled(true);
			try {
				credential.storePassword(secret, true, new PasswordConfig(null, owner));
				credentials.store(credential);
			} catch (PasswordStoreCancelledException e) {
				log.info("password for " + id + " not kept");
			}
		}

		private void forget(String id) {
			final SshAskPassCredentials stored = credentials.get(id);
			if (stored != null) {
				try {
					// Storing null removes the kept secret but leaves the entry.
					stored.storePassword(null, false, new PasswordConfig(null, owner));
				} catch (PasswordStoreCancelledException e) {
					// nothing kept
				}
			}
		}

		// Asks on the event thread; null if cancelled or disposed.
		private Answer ask(final String title, final String prompt, final boolean offerStore) {
			// After dispose, no dialog opens and the caller sees a cancel.
			if (disposed) {
				return null;
			}
			// The dialog runs on the event thread, and the Answer it builds is returned to the
			// calling thread.
			return (Answer) EdtRunner.runOnEdt(new Supplier() {
				public Object get() {
					final JPanel panel = new JPanel(new GridLayout(0, 1, 0, 4));
					panel.add(new JLabel(prompt));
					final JPasswordField field = new JPasswordField(24);
					panel.add(field);
					final JCheckBox storeBox = new JCheckBox("Store in the password store");
					// Without offerStore the box is never shown, so isSelected stays false and
					// nothing is kept.
					if (offerStore) {
						panel.add(storeBox);
					}
					final int choice = JOptionPane.showConfirmDialog(owner.getWindow(), panel, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
					if (choice != JOptionPane.OK_OPTION) {
						return null;
					}
					return new Answer(new String(field.getPassword()), storeBox.isSelected());
				}
			});
		}

		private static boolean isEncrypted(File keyFile) {
			try {
				final InputStream in = new FileInputStream(keyFile);
				try {
					// Only the head of the file is scanned, from a single read. An encrypted PEM
					// key names ENCRYPTED in its headers there. An unreadable file counts as
					// unencrypted.
					final byte[] head = new byte[512];
					final int count = in.read(head);
					return count > 0 && new String(head, 0, count, "ISO-8859-1").contains("ENCRYPTED");
				} finally {
					in.close();
				}
			} catch (IOException e) {
				return false;
			}
		}

		// Accepts known host keys; new and changed ones only after the user confirmed them.
		private final class HostKeyCheck implements ServerHostKeyVerifier {

			private final SshPromptContext context;
			private final KnownHosts knownHosts;

			HostKeyCheck(SshPromptContext context, KnownHosts knownHosts) {
				this.context = context;
				this.knownHosts = knownHosts;
			}

			/**
			 * The lookup uses the context's known_hosts name, not the hostname argument. For port
			 * 2222 this gives "[host]:2222".
			 */
			public boolean verifyServerHostKey(String hostname, int port, final String keyAlgorithm, final byte[] key) throws Exception {
				final String name = context.getKnownHostsName();
				final int state;
				// knownHosts is shared between connections, so reads and writes hold its lock.
				synchronized (knownHosts) {
					state = knownHosts.verifyHostkey(name, keyAlgorithm, key);
				}
				if (state == KnownHosts.HOSTKEY_IS_OK) {
					return true;
				}
				// After dispose, a new or changed key is refused without asking.
				if (disposed) {
					return false;
				}
				final String fingerprint = KnownHosts.createHexFingerprint(keyAlgorithm, key);
				// Tells the dialog whether the key is new or differs from a known one.
				final boolean isNew = state == KnownHosts.HOSTKEY_IS_NEW;
				final Boolean accepted = (Boolean) EdtRunner.runOnEdt(new Supplier() {
					public Object get() {
						return Boolean.valueOf(FingerprintDialog.confirmFingerprint(owner, context.getHostName(), context.getPort(), keyAlgorithm, fingerprint, isNew));
					}
				});
				// A null result counts as a refusal.
				if (accepted == null || !accepted.booleanValue()) {
					return false;
				}
				synchronized (knownHosts) {
					// Adding the key in memory lets later connections in this process accept it
					// even if the file write below fails.
					knownHosts.addHostkey(new String[]{name}, keyAlgorithm, key);
				}
				try {
					final File file = SshCommandTransport.getKnownHostsFile();
					final File dir = file.getParentFile();
					// Creates ~/.ssh when it is missing. A failed write is only logged, and the
					// key is still accepted for this connection.
					if (dir.isDirectory() || dir.mkdirs()) {
						KnownHosts.addHostkeyToFile(file, new String[]{name}, keyAlgorithm, key);
					}
				} catch (IOException e) {
					log.warn("could not add the host key to known_hosts", e);
				}
				return true;
			}
		}
	}
}
