/*
 * Tests CommitId2: an id taken from a RevCommit equals the id parsed from its hex text, holds only
 * a plain ObjectId and writes its raw bytes, and ids order like their ObjectIds while malformed
 * hex text is refused. One blob id, computed once from fixed content, serves as the valid
 * 40-character value for both tests.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.junit.Test;

public class CommitIdTest {
	/**
	 * Hashing the content with the Formatter needs no repository, and since lookupCommit only
	 * wraps an id, a blob id can stand as the commit id here.
	 */
	private static final ObjectId BLOB = new ObjectInserter.Formatter().idFor(Constants.OBJ_BLOB, Constants.encode("hello\n"));

	@Test
	public void idOfACommitEqualsIdOfItsTextAndHoldsAPlainObjectId() throws Exception {
		// A RevWalk with no reader still hands out unparsed RevCommit objects, because
		// lookupCommit reads nothing from storage.
		final RevCommit commit = new RevWalk((ObjectReader)null).lookupCommit(BLOB);
		final CommitId2 id = CommitId2.of(commit);
		assertEquals(CommitId2.of(BLOB.name()), id);
		assertEquals(BLOB.name(), id.toString());
		// the RevCommit (and with it the walk) is not kept
		assertSame(ObjectId.class, id.getObjectId().getClass());
		final ByteArrayOutputStream raw = new ByteArrayOutputStream();
		id.write(raw);
		// The raw form is the binary id of OBJECT_ID_LENGTH bytes, not the 40 hex characters of
		// toString.
		assertEquals(Constants.OBJECT_ID_LENGTH, raw.size());
	}

	@Test
	public void orderFollowsTheObjectIdAndBadTextIsRefused() {
		final CommitId2 low = CommitId2.of("0000000000000000000000000000000000000001");
		final CommitId2 high = CommitId2.of("ff00000000000000000000000000000000000000");
		// The two ids already differ in their first byte, 00 against ff, so that byte alone
		// decides the order both ways.
		assertTrue(low.compareTo(high) < 0);
		assertTrue(high.compareTo(low) > 0);
		assertTrue(CommitId2.isValidId(BLOB.name()));
		// Seven characters are an abbreviated id, and only full-length hex ids are valid.
		assertFalse(CommitId2.isValidId("1234abc"));
		try {
			CommitId2.of("1234abc");
			fail("short id accepted");
		}
		catch (IllegalArgumentException expected) {
		}
	}
}
