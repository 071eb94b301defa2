package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class BranchNameValidatorTest {
	private final BranchNameValidator validator = AbstractBranchNameValidator.of(Arrays.asList(
		RefName2.forLocalBranch("master"), RefName2.forLocalBranch("feature-x"),
		RefName2.forTag("feature-x-2"), RefName2.ofRemote("origin/dev")), RefName2.forLocalBranch("master"));

	@Test
	public void gitsNamingRulesAreEnforcedInOrder() throws ValidationException {
		validator.validate("feature/ok-1.2");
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
		assertEquals("feature-x-3", validator.sanitize("origin/feature..x"));
		assertEquals("fix-it", validator.sanitize("fix:it?"));
		assertEquals("branch", validator.sanitize("?*"));
		assertEquals("dev", validator.sanitize("origin/dev"));
	}

	@Test
	public void onlyLocalBranchesAreTakenAndTheCurrentOneIsRefused() throws ValidationException {
		assertTrue(validator.exists("feature-x"));
		assertFalse(validator.exists("feature-x-2"));
		assertFalse(validator.exists("origin/dev"));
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
