package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RepositorySettingsStoreTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void projectAndRepositorySettingsAreSavedToTheConfigAndReadAgain() throws Exception {
		final File root = temp.newFolder("repo");
		new File(root, ".git").mkdir();
		final RootSettingsStore store = RootSettingsStore.forRepository(root);
		final ProjectSettings settings = new ProjectSettings();
		settings.setRootPaths(new RootPaths(Arrays.asList(root, new File(root, "sub"))));
		settings.setKeepWorkingTree(false);
		((PushSettings)settings.getPushSettings()).setEnabled(false);
		store.setSettings(settings);
		final RepositorySettings repositorySettings = new RepositorySettings();
		repositorySettings.setAlwaysFetch(true);
		store.setRepositorySettings(repositorySettings);
		store.save(true);
		assertEquals(new File(root, ".git/norterex.config"), store.getFile());

		final RootSettingsStore read = RootSettingsStore.forRepository(root);
		assertEquals(settings.getRootPaths(), read.getSettings().getRootPaths());
		assertFalse(read.getSettings().isKeepWorkingTree());
		assertFalse(((PushSettings)read.getSettings().getPushSettings()).isEnabled());
		assertTrue(read.getRepositorySettings().isAlwaysFetch());
		assertTrue(RepositorySettings.forDirectory(root).isAlwaysFetch());
	}

	@Test
	public void missingOrUnreadableConfigGivesDefaultsAndAMissingGitDirIsAnError() throws Exception {
		final File root = temp.newFolder("repo");
		new File(root, ".git").mkdir();
		assertNull("none stored", RootSettingsStore.forRepository(root).getSettings());
		assertFalse(RootSettingsStore.forRepository(root).getRepositorySettings().isAlwaysFetch());

		final File config = new File(root, ".git/norterex.config");
		Files.write(config.toPath(), "<RootSettings><broken".getBytes(StandardCharsets.UTF_8));
		final RootSettingsStore store = RootSettingsStore.forRepository(root);
		assertNull("none read", store.getSettings());
		assertFalse(store.getRepositorySettings().isAlwaysFetch());
		store.setSettings(new ProjectSettings());
		store.save(false);
		assertEquals("an existing file is kept without overwrite", "<RootSettings><broken", new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));

		try {
			RootSettingsStore.forRepository(temp.newFolder("plain")).save(true);
			fail("saved without a .git directory");
		}
		catch (DetailedException expected) {
		}
	}

	@Test
	public void aGitFileLeadsToTheRealGitDirectory() throws Exception {
		final File root = temp.newFolder("module");
		final File gitDir = temp.newFolder("modules-git");
		Files.write(new File(root, ".git").toPath(), ("gitdir: " + gitDir.getAbsolutePath() + "\n").getBytes(StandardCharsets.UTF_8));
		assertEquals(new File(gitDir, "norterex.config"), RootSettingsStore.forRepository(root).getFile());
	}
}
