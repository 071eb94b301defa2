package norterex;

/**
 * Where GitHub is: the host of its SSH clone URLs, a setting (system property norterex.github.host)
 * that defaults to github.com.
 */
final class GitHubConstants {
	static final String HOST = System.getProperty("norterex.github.host", "github.com");

	private GitHubConstants() {
	}
}
