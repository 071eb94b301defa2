package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SvnUrlTest {
	@Test
	public void externalsUrlIsRebasedOntoTheBranchBeingCloned() {
		final SvnUrl trunk = SvnUrl.fromString("svn://host/a/b/trunk");
		final SvnUrl branch = SvnUrl.fromString("svn://host/a/b/branches/x");
		assertEquals(SvnUrl.fromString("svn://host/z/trunk"), SvnUrl.rebase(branch, trunk, SvnUrl.fromString("svn://host/z/branches/x")));
		assertEquals(SvnUrl.fromString("svn://mirror:4000/z/trunk"), SvnUrl.rebase(branch, trunk, SvnUrl.fromString("svn://mirror:4000/z/branches/x")));
		assertNull("other server", SvnUrl.rebase(branch, SvnUrl.fromString("svn://other/a/b/trunk"), SvnUrl.fromString("svn://host/z/branches/x")));
		assertNull("replacement lacks the branch part", SvnUrl.rebase(branch, trunk, SvnUrl.fromString("svn://host/z/tags/y")));
	}

	@Test
	public void userParentAndRootOfAnUrl() {
		final SvnUrl url = SvnUrl.fromString("svn://jo:secret@host:4000/repo/trunk");
		assertEquals("jo", url.getUser());
		assertEquals(SvnUrl.fromString("svn://jo:secret@host:4000/repo"), url.getParent());
		assertEquals("svn://host:4000/repo/trunk", url.getRepositoryRoot().toString());
		assertEquals("/repo/trunk/a%20b", url.appendPathStrict("a b").getSvnUrl().getURIEncodedPath());
		assertNull(SvnUrl.fromString("file:///repo").getParent());
	}
}
