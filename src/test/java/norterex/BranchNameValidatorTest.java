/*
 * Exercises BranchNameValidator over a fixed set of refs: master and feature-x as local branches,
 * feature-x-2 as a tag and origin/dev as a remote, with master current. The tests cover the
 * message each naming rule reports and how sanitize turns arbitrary text into a free name. They
 * also cover which refs count as taken and the rename dialog's warn-and-stay-open loop. That last
 * test runs the prompt on a background thread while the test thread finds and clicks Swing
 * components.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dialog;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BranchNameValidatorTest {
	/**
	 * The second argument is the current branch, the one checkNotCurrent refuses.
	 */
	private final BranchNameValidator validator = AbstractBranchNameValidator.of(Arrays.asList(
		RefName2.forLocalBranch("master"), RefName2.forLocalBranch("feature-x"),
		RefName2.forTag("feature-x-2"), RefName2.ofRemote("origin/dev")), RefName2.forLocalBranch("master"));

	@Test
	public void gitsNamingRulesAreEnforcedInOrder() throws ValidationException {
		validator.validate("feature/ok-1.2");
		// Each name breaks a single rule, so the exact message shows which check rejected it.
		assertRefused(".hidden", "No slash-separated component can begin with a dot.");
		assertRefused("a/.b", "No slash-separated component can begin with a dot.");
		assertRefused("a..b", "No consecutive dots are allowed.");
		assertRefused("my branch", "The name must not contain control characters, space, ~, ^, :, ?, * or [.");
		assertRefused("feature/", "The name must not end with a slash or dot.");
		assertRefused("x.lock", "The name must not end with '.lock'.");
		assertRefused("a@{b", "The name must not contain the sequences @{ nor \\\\.");
	}

	@Test
	public void sanitizedNamesAvoidLocalBranchesAndTags() {
		// The remote prefix goes and the double dot becomes a dash, giving feature-x. That local
		// branch exists and the tag holds feature-x-2, so the expected result moves on to the -3
		// suffix.
		assertEquals("feature-x-3", validator.sanitize("origin/feature..x"));
		assertEquals("fix-it", validator.sanitize("fix:it?"));
		// When no character is usable, nothing is left, and the fallback name "branch" is
		// expected.
		assertEquals("branch", validator.sanitize("?*"));
		// Only the remote prefix is dropped; dev clashes with no local branch or tag, so it is
		// kept.
		assertEquals("dev", validator.sanitize("origin/dev"));
	}

	@Test
	public void onlyLocalBranchesAreTakenAndTheCurrentOneIsRefused() throws ValidationException {
		assertTrue(validator.exists("feature-x"));
		// exists looks only at local branches: neither the tag feature-x-2 nor the remote ref
		// origin/dev counts.
		assertFalse(validator.exists("feature-x-2"));
		assertFalse(validator.exists("origin/dev"));
		// findError returns null for a free name and the message text for a taken one.
		assertNull(validator.findError("dev"));
		assertEquals("A local branch with this name already exists. Use a different name.", validator.findError("master"));
		validator.checkNotCurrent("feature-x");
		try {
			validator.checkNotCurrent("master");
			fail("current branch accepted");
		}
		catch (ValidationException e) {
			assertEquals("Choose a different branch, the current branch can't be used.", e.getMessage());
		}
	}

	/** Branch Manager > Rename: a taken name is warned about with the dialog kept open; a valid new name is kept as typed. */
	@Test(timeout = 60000)
	public void renameWarnsAboutATakenNameAndKeepsAValidOne() throws Exception {
		final String[] result = new String[1];
		// promptNewName blocks until the dialog closes, so it runs on its own thread and hands its
		// result back through the one-element array.
		final Thread prompt = new Thread(() -> result[0] = RenameBranchDialog.promptNewName("dev", validator, WindowRegistry.instance.getDefaultHost()));
		prompt.start();
		final Dialog dialog = SetupWizardJobTest.showing("OK");
		// Swing components are touched only on the event thread; invokeAndWait makes sure the text
		// is set before the click.
		SwingUtilities.invokeAndWait(() -> SetupWizardJobTest.find(dialog, null, JTextField.class).setText("feature-x"));
		// invokeLater is used here because the click opens a modal warning, which would block an
		// invokeAndWait until dismissed.
		SwingUtilities.invokeLater(() -> SetupWizardJobTest.find(dialog, "OK", AbstractButton.class).doClick());
		Dialog warning = null;
		// Polls every 100 ms, for up to about 10 seconds, for any other showing dialog and takes
		// it as the warning.
		for (int i = 0; i < 100 && warning == null; i++, Thread.sleep(100))
			for (Window window : Window.getWindows())
				if (window instanceof Dialog && window != dialog && window.isShowing())
					warning = (Dialog) window;
		assertNotNull("no warning", warning);
		SetupWizardJobTest.click(warning, "OK");
		assertTrue("the dialog stays open", dialog.isShowing());
		SwingUtilities.invokeAndWait(() -> SetupWizardJobTest.find(dialog, null, JTextField.class).setText("team/ff2"));
		SetupWizardJobTest.click(dialog, "OK");
		// Waits at most 10 seconds; if the prompt thread is still running, result stays null and
		// the next assertion fails.
		prompt.join(10000);
		assertEquals("team/ff2", result[0]);
	}

	/**
	 * Passes only if validate throws and the message matches exactly.
	 */
	private void assertRefused(String name, String message) {
		try {
			validator.validate(name);
			fail(name + " accepted");
		}
		catch (ValidationException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
