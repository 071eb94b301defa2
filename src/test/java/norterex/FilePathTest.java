/*
 * Checks how FilePath normalizes repository-relative path text and splits it into name and parent.
 * ROOT is the empty path: the parent of a top-level name, with no parent of its own, shown as a
 * slash. join, relativeTo and covers work on whole names, and names of . or .. make a path
 * invalid.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class FilePathTest {
	@Test
	public void textIsNormalizedAndSplitIntoNameAndParent() {
		// Backslashes become slashes, doubled slashes collapse to one and a trailing slash is
		// dropped.
		final FilePath path = FilePath.of("src\\main//java/");
		assertEquals("src/main/java", path.getPath());
		assertEquals("java", path.getName());
		assertEquals(FilePath.of("src/main"), path.getParent());
		assertEquals(FilePath.ROOT, FilePath.of("src").getParent());
		assertNull(FilePath.ROOT.getParent());
		// The empty string yields the ROOT instance itself, so identity checks against ROOT hold.
		assertSame(FilePath.ROOT, FilePath.of(""));
		assertEquals("/", FilePath.ROOT.getDisplayPath());
	}

	@Test
	public void joinAndRelativeToAreInverseAndCoverOnlyWholeNames() {
		final FilePath base = FilePath.of("src");
		final FilePath file = FilePath.join(base, FilePath.of("a/b.txt"));
		assertEquals("src/a/b.txt", file.getPath());
		assertEquals(FilePath.of("a/b.txt"), file.relativeTo(base));
		assertEquals(FilePath.ROOT, base.relativeTo(base));
		// Resolving against ROOT returns the same instance, not an equal copy.
		assertSame(file, FilePath.resolve(FilePath.ROOT, file));
		assertTrue(base.covers(file));
		// covers compares whole names: src covers src/a/b.txt but not srcx/a, though the text srcx
		// begins with src, and relativeTo gives null there.
		assertFalse(base.covers(FilePath.of("srcx/a")));
		assertNull(FilePath.of("srcx/a").relativeTo(base));
		assertTrue(FilePath.ROOT.covers(file));
	}

	@Test
	public void dotNamesAreInvalidAndPathsCompareByText() {
		// A name of . or .. anywhere makes the path invalid, while a name that merely starts with
		// a dot is allowed; parse throws IllegalArgumentException for such text.
		assertFalse(FilePath.isValid("a/../b"));
		assertFalse(FilePath.isValid("./a"));
		assertTrue(FilePath.isValid("a/.hidden"));
		try {
			FilePath.parse("a/./b");
			fail("dot name accepted");
		}
		catch (IllegalArgumentException expected) {
		}
		assertTrue(FilePath.of("a/b").compareTo(FilePath.of("a/c")) < 0);
		// Comparison works on the normalized text, so a\b and a/b compare equal.
		assertEquals(0, FilePath.of("a\\b").compareTo(FilePath.of("a/b")));
	}
}
