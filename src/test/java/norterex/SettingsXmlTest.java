package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsXmlTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private final SettingsRegistry registry = new SettingsRegistry();

	{
		registry.addType("PathSettings", PathSettings.class, new PathSettingsFactory());
		registry.addType("GlobalProjectSettings", GlobalProjectSettings.class, new GlobalProjectSettingsFactory());
		registry.addAll(RepositorySettings.defaults());
	}

	@Test
	public void textWithMarkupCharactersAndRecentUrlsSurviveTheFile() throws Exception {
		final PathSettings settings = new PathSettings();
		settings.setLastProjectDir(new File(temp.getRoot(), "proj <1> & \"ü\""));
		settings.addClonedUrl("https://host/a.git?x=1&y=<2>");
		settings.addClonedUrl("ssh://git@host:22/b.git");
		settings.addClonedUrl("https://host/a.git?x=1&y=<2>");
		settings.setLastSvnUseStandardLayout(false);

		final PathSettings read = (PathSettings)roundTrip(settings, "PathSettings");
		assertEquals(settings.getLastProjectDir(), read.getLastProjectDir());
		assertEquals(Arrays.asList("https://host/a.git?x=1&y=<2>", "ssh://git@host:22/b.git"), read.getLastClonedUrls());
		assertFalse(read.getLastSvnUseStandardLayout());
	}

	@Test
	public void recentCloneUrlsKeepTheTenNewest() {
		final PathSettings settings = new PathSettings();
		for (int i = 0; i < 12; i++)
			settings.addClonedUrl("https://host/" + i + ".git");
		assertEquals(10, settings.getLastClonedUrls().size());
		assertEquals("https://host/11.git", settings.getLastClonedUrls().get(0));
	}

	@Test
	public void unsetChoicesStayUnsetAndNestedSettingsAreRead() throws Exception {
		final GlobalProjectSettings settings = new GlobalProjectSettings();
		settings.setReopenLastUsedProjectOnStartUp(false);
		settings.getConfigDefaults().setAlwaysFetch(true);
		GlobalProjectSettings read = (GlobalProjectSettings)roundTrip(settings, "GlobalProjectSettings");
		assertNull(read.getOpenProjectInNewWindow());
		assertFalse(read.getReopenLastUsedProjectOnStartUp());
		assertTrue(read.getShowWarningUpushedChanges());
		assertTrue(read.getConfigDefaults().isAlwaysFetch());

		settings.setOpenProjectInNewWindow(Boolean.FALSE);
		read = (GlobalProjectSettings)roundTrip(settings, "GlobalProjectSettings");
		assertEquals(Boolean.FALSE, read.getOpenProjectInNewWindow());
	}

	private Settings3 roundTrip(Settings3 settings, String tag) throws Exception {
		final File file = new File(temp.getRoot(), "settings.xml");
		XmlIo.writeFile(XmlIo.toXml(settings, tag, registry), file, "UTF-8");
		return XmlIo.fromXml(XmlIo.readFile(file), registry, ParseContext.defaults());
	}
}
