/*
 * Tests parsing and building of fetch ref specs: turning them back into text, expanding a wildcard
 * spec for one branch, and reading a spec's source as a ref name, a commit or nothing.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class FetchRefSpecTest {
	@Test
	public void specsParseExpandAndPointAtRefsOrCommits() throws DetailedException {
		final FetchRefSpec spec = FetchRefSpec.parse("+refs/heads/*:refs/remotes/origin/*");
		assertEquals("+refs/heads/*:refs/remotes/origin/*", spec.asString());
		// The * of the source matches feature/x, slash included, and takes the place of the * in
		// the destination.
		assertEquals(RefName2.ofRemote("origin/feature/x"), spec.expand(RefName2.forLocalBranch("feature/x")));
		assertEquals("refs/heads/master:refs/remotes/origin/master", FetchRefSpec.create("refs/heads/master", "refs/remotes/origin/master", false).asString());

		assertEquals(RefName2.forTag("v1"), FetchRefSpec.parse("refs/tags/v1").toTarget());
		// A 40-digit hex source becomes a commit id; text that is neither a ref nor an id gives
		// null.
		final String id = "0123456789012345678901234567890123456789";
		assertEquals(CommitId2.of(id), ((ObjectRef)FetchRefSpec.parse(id).toTarget()).getId());
		assertNull(FetchRefSpec.parse("no such thing").toTarget());
	}

	@Test
	public void sourcesHoldingPlusOrColonAreRefused() {
		// A leading + belongs to the spec rather than the source, and a colon separates source
		// from destination, so create must throw DetailedException for either.
		for (String source : new String[] {"+refs/heads/a", "refs/heads/a:b"}) {
			try {
				FetchRefSpec.create(source, "refs/remotes/origin/a", false);
				fail(source + " accepted");
			}
			catch (DetailedException expected) {
			}
		}
	}
}
