/*
 * Parses single gitignore lines: a comment gives null, *.log matches a log file inside a folder, a
 * trailing slash limits the rule to directories, and a leading ! marks the rule negated.
 */
package norterex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GitIgnoreRuleTest {
	@Test
	public void commentsAreNoRulesAndPatternsMatchNamesAndDirectories() {
		assertNull(GitIgnoreRule.parse("# a comment"));
		GitIgnoreRule logs = GitIgnoreRule.parse("*.log");
		assertTrue(logs.matches("build/out.log", false));
		assertFalse(logs.matches("build/out.txt", false));
		GitIgnoreRule dirOnly = GitIgnoreRule.parse("target/");
		assertTrue(dirOnly.matches("target", true));
		assertFalse(dirOnly.matches("target", false));
		assertTrue(GitIgnoreRule.parse("!keep.log").isNegated());
	}
}
