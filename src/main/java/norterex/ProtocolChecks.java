package norterex;

/**
 * Tells URLs apart by their scheme, ignoring case.
 */
final class ProtocolChecks {
	private ProtocolChecks() {
	}

	/**
	 * svn:// URLs (served by svnserve).
	 */
	static boolean isSvnUrl(String url) {
		return hasScheme(url, "svn://");
	}

	/**
	 * svn+ssh:// URLs.
	 */
	static boolean isSvnSshUrl(String url) {
		return hasScheme(url, "svn+ssh://");
	}

	static boolean isFileUrl(String url) {
		return hasScheme(url, "file:/");
	}

	private static boolean hasScheme(String url, String scheme) {
		return url != null && url.regionMatches(true, 0, scheme, 0, scheme.length());
	}
}
