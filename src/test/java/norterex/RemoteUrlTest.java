package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RemoteUrlTest {
	@Test
	public void passwordsAreShownOnlyOnRequest() {
		final RemoteUrl url = RemoteUrl.of(" https://jo:s3cret@host:8443/r.git ");
		assertEquals("https://jo@host:8443/r.git", url.toString());
		assertEquals("https://jo:s3cret@host:8443/r.git", url.toUrlString(true));
		assertEquals("https://jo@host/r.git", RemoteUrl.of("https://jo@host/r.git").getDisplayString());
		assertEquals("https://host/a:b@c.git", RemoteUrl.of("https://host/a:b@c.git").getDisplayString());
		assertEquals("git@host:r.git", RemoteUrl.of("git@host:r.git").getDisplayString());
	}

	@Test
	public void submoduleUrlsResolveAgainstTheParentsUrlAsGitDoes() {
		assertEquals("https://host/group/lib.git", resolve("https://host/group/app.git/", "../lib.git"));
		assertEquals("https://host/group/app.git/sub.git", resolve("https://host/group/app.git", "./sub.git"));
		assertEquals("git@host:group/lib.git", resolve("git@host:group/app.git", "../lib.git"));
		assertEquals("git@host:lib.git", resolve("git@host:app.git", "../lib.git"));
		assertEquals("/srv/repos/lib", resolve("/srv/repos/app", "../lib"));
		assertEquals("ssh://other/x.git", resolve("/srv/repos/app", "ssh://other/x.git"));
		assertNull(resolve("https://host/app.git", "../../x.git"));
	}

	private static String resolve(String parent, String submodule) {
		return RemoteUrl.resolve(RemoteUrl.of(parent), RemoteUrl.of(submodule));
	}
}
