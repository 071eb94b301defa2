package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RefNameTest {
	@Test
	public void localRemoteAndTagNamesAreToldApart() {
		final RefName2 local = RefName2.of("master");
		assertEquals("refs/heads/master", local.getFullName());
		assertEquals(RefName2.forLocalBranch("master"), local);
		assertTrue(local.isLocalBranch());
		assertNull(local.getRemoteName());

		final RefName2 remote = RefName2.ofRemote("origin/feature/x");
		assertEquals("refs/remotes/origin/feature/x", remote.getFullName());
		assertTrue(remote.isRemoteBranch() && !remote.isLocalBranch());
		assertEquals("origin", remote.getRemoteName());
		assertEquals("feature/x", remote.getBranchName());
		assertEquals("origin/feature/x", remote.getShortName());
		assertEquals(RefName2.forRemoteBranch("origin", "feature/x"), remote);

		final RefName2 tag = RefName2.of("refs/tags/v1.0");
		assertTrue(tag.isTag() && !tag.isOther());
		assertEquals("v1.0", tag.getShortName());

		assertSame(RefName2.HEAD, RefName2.of("HEAD"));
		assertTrue(RefName2.HEAD.isOther());
		assertEquals("HEAD", RefName2.HEAD.getShortName());
	}

	@Test
	public void refsSortByFullNameAndSortKeyGroupsBranchesFirst() {
		final List sorted = RefName2.of(Arrays.asList("refs/tags/a", "refs/remotes/origin/b", RefName2.forLocalBranch("c")));
		assertEquals(Arrays.asList(RefName2.forLocalBranch("c"), RefName2.ofRemote("origin/b"), RefName2.forTag("a")), sorted);
		assertTrue(RefName2.forLocalBranch("z").getSortKey().compareTo(RefName2.ofRemote("origin/a").getSortKey()) < 0);
		assertTrue(RefName2.ofRemote("origin/z").getSortKey().compareTo(RefName2.forTag("a").getSortKey()) < 0);
	}

	@Test
	public void validNamesFollowGitsRules() {
		assertTrue(RefName2.isValidName("HEAD"));
		assertTrue(RefName2.isValidName("refs/heads/feature/x"));
		assertFalse(RefName2.isValidName("refs/heads/a..b"));
		assertFalse(RefName2.isValidName("refs/heads/a b"));
		assertFalse(RefName2.isValidName(null));
	}
}
