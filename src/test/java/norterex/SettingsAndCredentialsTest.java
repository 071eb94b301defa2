package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.miratra.norterex.transport.askpass.SshAskPassCredentials;

/**
 * S2: settings.xml written by Preferences2 and read back the way the program does at start; H2: a login
 * kept in credentials.xml with its password in the store under a master password.
 */
public class SettingsAndCredentialsTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private final SettingsDescriptor spec = Preferences2.createSpec(new DefaultSpec());

	@Test(timeout = 30000)
	public void settingsSurviveTheNextStart() throws Exception {
		final File file = new File(temp.getRoot(), "settings.xml");
		final File git = temp.newFile("git");
		final Preferences2 preferences = Preferences2.load(file, new HashSet<File>(), spec);
		preferences.getGitSettings().setGitExe(git);
		preferences.getGitSettings().setUseOwnSshClient(true);
		preferences.getUpdateCheckSettings().setCheckEnabled(false);
		preferences.getUpdateCheckSettings().setLastCheckTime(1234567L);
		preferences.getPathSettings().addClonedUrl("https://host/a.git?x=1&y=<2>");
		preferences.getProjectSettings().setReopenLastUsedProjectOnStartUp(false);
		preferences.save(file, spec);

		final Set<File> errors = new HashSet<File>();
		final Preferences2 read = Preferences2.load(file, errors, spec);
		assertTrue(errors.isEmpty());
		assertEquals(git, read.getGitSettings().getGitExe());
		assertTrue(read.getGitSettings().getUseOwnSshClient());
		assertFalse(read.getUpdateCheckSettings().isCheckEnabled());
		assertEquals(1234567L, read.getUpdateCheckSettings().getLastCheckTime());
		assertEquals("https://host/a.git?x=1&y=<2>", read.getPathSettings().getLastClonedUrls().get(0));
		assertFalse(read.getProjectSettings().getReopenLastUsedProjectOnStartUp());
	}

	@Test(timeout = 30000)
	public void missingFileGivesDefaultsAndUnreadableFileIsSetAside() throws Exception {
		final Set<File> errors = new HashSet<File>();
		final Preferences2 defaults = Preferences2.load(new File(temp.getRoot(), "settings.xml"), errors, spec);
		assertTrue(errors.isEmpty());
		assertTrue(defaults.getUpdateCheckSettings().isCheckEnabled());
		assertTrue(defaults.getProjectSettings().getReopenLastUsedProjectOnStartUp());

		final File broken = temp.newFile("broken.xml");
		Files.write(broken.toPath(), "<Preferences><git".getBytes(StandardCharsets.UTF_8));
		final Preferences2 read = Preferences2.load(broken, errors, spec);
		assertTrue(errors.contains(broken));
		assertTrue(new File(broken.getPath() + ".corrupt").isFile());
		assertTrue(read.getUpdateCheckSettings().isCheckEnabled());
	}


	/** Answers the master password prompts in turn; null cancels like closing the dialog. */
	private static final class Answers implements PasswordContext, MasterPasswordStore {
		final Deque<String> answers;
		int asked;

		Answers(String... answers) {
			this.answers = new ArrayDeque<String>();
			for (String answer : answers)
				this.answers.add(answer == null ? "\0cancel" : answer);
		}

		public MasterPasswordStore getOwner() {
			return this;
		}

		public String loadPassword(PasswordStore store) {
			asked++;
			final String answer = answers.poll();
			return answer == null || answer.equals("\0cancel") ? null : answer;
		}

		public String loadPassphrase(PasswordStore store) {
			return loadPassword(store);
		}

		public void savePassword(String key, String user, String password) {
		}
	}

	@Test(timeout = 60000)
	public void passwordIsKeptUnderTheMasterPasswordAndAWrongOneIsRefused() throws Exception {
		final File passwordsFile = new File(temp.getRoot(), "passwords");
		final File credentialsFile = new File(temp.getRoot(), "credentials.xml");
		final Set<File> errors = new HashSet<File>();

		// first session: a new store asks for the master password to choose, then everything is saved
		final PasswordStoreWrapper passwords = PasswordStoreWrapper.createFile(passwordsFile);
		final CredentialStore credentials = CredentialStore.load(credentialsFile, passwords, errors);
		final SshAskPassCredentials login = SshAskPassCredentials.createForRemote("https://host/repo.git", credentials.getDefaults());
		login.setUsername("bob");
		login.storePassword("pa55 & <word>", true, new Answers("master"));
		credentials.store(login);
		passwords.beginRecording();
		credentials.saveTo(credentialsFile);
		passwords.save();
		assertTrue(errors.isEmpty());
		assertFalse(new String(Files.readAllBytes(passwordsFile.toPath()), StandardCharsets.ISO_8859_1).contains("pa55"));

		// next start: wrong master passwords are asked again until the prompt is cancelled
		final PasswordStoreWrapper reopened = PasswordStoreWrapper.openFile(passwordsFile);
		final SshAskPassCredentials read = CredentialStore.load(credentialsFile, reopened, errors).get("https://host/repo.git");
		assertEquals("bob", read.getUsername());
		final Answers wrong = new Answers("wrong", "Master", null);
		try {
			read.getPassword(wrong);
			fail();
		} catch (PasswordStoreCancelledException expected) {
			assertEquals(3, wrong.asked);
		}
		assertEquals("pa55 & <word>", read.getPassword(new Answers("master")));
		assertTrue(errors.isEmpty());
	}

	@Test(timeout = 60000)
	public void changedMasterPasswordStillOpensTheStoredPasswords() throws Exception {
		final File passwordsFile = new File(temp.getRoot(), "passwords");
		final PasswordStoreWrapper passwords = PasswordStoreWrapper.createFile(passwordsFile);
		final PasswordSource source = passwords.getDefaultNode();
		source.storePassword("secret", true, new Answers("old"));
		passwords.save();

		final PasswordFileStore store = PasswordFileStore.load(passwordsFile);
		try {
			store.changePassword("wrong", "new");
			fail();
		} catch (java.security.GeneralSecurityException expected) {
		}
		store.changePassword("old", "new");
		assertTrue(store.hasMasterPassword());
		assertFalse(store.isValidPassword("old"));
		final PasswordFileStore reread = PasswordFileStore.load(passwordsFile);
		assertEquals(Arrays.asList(Boolean.FALSE, Boolean.TRUE), Arrays.asList(reread.verify("old"), reread.verify("new")));
		assertEquals("secret", reread.getPassword(((LoadableValue)source).getSlot()).readPassword(new Answers("new")));
	}
}
