package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The base an svn:externals URL is resolved against: the URL of the directory that holds the
 * property. Relative forms: "^/path" (repository root), "//host/path" (same scheme),
 * "/path" (same server) and "../path" (relative to the base).
 */
public final class SvnWorkingCopyLocator {

	@NotNull
	private final SvnUrl base;

	public SvnWorkingCopyLocator(@NotNull SvnUrl base) {
		this.base = base;
	}

	/** The locator of target, to be stored next to an external that was resolved from base. */
	@NotNull
	public static SvnWorkingCopyLocator locate(@NotNull SvnUrl target, @NotNull SvnUrl base) {
		return new SvnWorkingCopyLocator(target);
	}

	@NotNull
	public SvnUrl getBase() {
		return base;
	}

	/** The absolute URL of an externals URL; failures leave as SvnRuntimeException. */
	@NotNull
	public SvnUrl resolve(@NotNull SvnClientFactory factory, @NotNull String url) {
		final String value = url.trim();
		if (SvnUrl.isUrl(value)) {
			return SvnUrl.fromEncodedString(value);
		}
		if (value.startsWith("^/")) {
			return appendAll(factory.getRepositoryRoot(base), value.substring(2));
		}
		if (value.startsWith("//")) {
			return SvnUrl.fromEncodedString(base.getScheme() + ":" + value);
		}
		if (value.startsWith("/")) {
			return SvnUrl.fromEncodedString(base.getScheme() + "://" + base.getHost() + (base.hasPort() ? ":" + base.getPort() : "") + value);
		}
		SvnUrl result = base;
		String rest = value;
		while (rest.startsWith("../")) {
			final SvnUrl parent = result.getParent();
			if (parent == null) {
				throw new SvnRuntimeException("The externals URL " + url + " leaves the server of " + base);
			}
			result = parent;
			rest = rest.substring(3);
		}
		return appendAll(result, rest);
	}

	@NotNull
	public SvnUrl resolveUrl(@NotNull SvnClientFactory factory, @NotNull String url) {
		return resolve(factory, url);
	}

	private static SvnUrl appendAll(SvnUrl url, String path) {
		SvnUrl result = url;
		for (String segment : path.split("/")) {
			if (segment.length() > 0) {
				result = result.appendPathStrict(segment);
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return base.toString();
	}
}
