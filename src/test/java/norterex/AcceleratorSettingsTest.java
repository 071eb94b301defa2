/*
 * Checks that accelerators written to an XML file and read back keep changed and cleared keys,
 * while unchanged ones are left out of the file and come from the action defaults. Three actions
 * get default keystrokes; the saved map changes one, clears one with null and leaves the third at
 * its default.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AcceleratorSettingsTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private static final ActionKey COMMIT = ActionKey.of("test.accel.commit");
	private static final ActionKey PUSH = ActionKey.of("test.accel.push");
	private static final ActionKey FETCH = ActionKey.of("test.accel.fetch");

	@Test
	public void changedAndClearedAcceleratorsSurviveTheFileAndTheRestFallBackToDefaults() throws Exception {
		final ActionManager manager = new ActionManager();
		manager.createItem(COMMIT, "Commit", "").setKeyStroke(KeyStroke.getKeyStroke("ctrl K"));
		manager.createItem(PUSH, "Push", "").setKeyStroke(KeyStroke.getKeyStroke("ctrl P"));
		manager.createItem(FETCH, "Fetch", "").setKeyStroke(KeyStroke.getKeyStroke("ctrl F"));

		final Map current = new HashMap(manager.getKeyStrokes());
		current.put(COMMIT, KeyStroke.getKeyStroke("ctrl shift K"));
		// A null value marks an accelerator removed on purpose, which must be stored as well,
		// unlike the untouched one.
		current.put(PUSH, null);
		final SettingsRegistry registry = new SettingsRegistry();
		KeyStrokeMapping.register(registry);
		final File file = new File(temp.getRoot(), "accelerators.xml");
		XmlIo.writeFile(XmlIo.toXml(new KeyStrokeMapping(new KeyStrokeMap(current), manager), "Accelerators", registry), file, "UTF-8");

		final String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("test.accel.commit") && text.contains("test.accel.push"));
		assertFalse("unchanged accelerators are not stored", text.contains("test.accel.fetch"));

		// Starts the loaded map with a different key for the unstored action, to show that applyTo
		// replaces it with the manager's default instead of keeping it.
		final Map stale = new HashMap();
		stale.put(FETCH, KeyStroke.getKeyStroke("alt F"));
		final KeyStrokeMap loaded = new KeyStrokeMap(stale);
		((KeyStrokeMapping)XmlIo.fromXml(XmlIo.readFile(file), registry, ParseContext.defaults())).applyTo(manager, loaded);
		assertEquals(KeyStroke.getKeyStroke("ctrl shift K"), loaded.getAccelerator(COMMIT));
		assertNull(loaded.getAccelerator(PUSH));
		assertEquals(KeyStroke.getKeyStroke("ctrl F"), loaded.getAccelerator(FETCH));
		// The reverse lookup by keystroke must find the changed action as well.
		assertEquals(COMMIT, loaded.findId(KeyStroke.getKeyStroke("ctrl shift K")));
	}
}
