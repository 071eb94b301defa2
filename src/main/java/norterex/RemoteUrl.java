package norterex;

import java.io.File;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The URL of a remote repository as Git takes it: a URL like "https://user@host/repo.git", an
 * scp-like "user@host:repo.git" or a local path. A password in the URL is shown only on request.
 */
public final class RemoteUrl
{
	@NotNull
	private final String url;

	private RemoteUrl(@NotNull final String url)
	{
		this.url = url;
	}

	@Contract("null -> null; !null -> !null")
	public static RemoteUrl of(@Nullable final String url)
	{
		return url != null ? new RemoteUrl(url.trim()) : null;
	}

	@Contract("null -> null; !null -> !null")
	public static RemoteUrl parse(@Nullable final String url)
	{
		return of(url);
	}

	@Contract("null -> null; !null -> !null")
	public static RemoteUrl fromString(@Nullable final String url)
	{
		return of(url);
	}

	@NotNull
	public static RemoteUrl fromFile(@NotNull final File file)
	{
		return new RemoteUrl(file.getAbsolutePath());
	}

	/**
	 * Resolves a submodule URL relative to its parent's URL, as Git does for "./" and "../"; an
	 * absolute URL is returned as it is. Null if the relative URL leaves the parent's URL.
	 */
	@Nullable
	public static String resolve(@NotNull final RemoteUrl base, @NotNull final RemoteUrl relative)
	{
		String rest = relative.url;
		if (!rest.startsWith("./") && !rest.startsWith("../"))
			return rest;

		String result = base.url;
		while (result.endsWith("/"))
			result = result.substring(0, result.length() - 1);
		for (;;) {
			if (rest.startsWith("./")) {
				rest = rest.substring(2);
			}
			else if (rest.startsWith("../")) {
				final int index = Math.max(result.lastIndexOf('/'), result.lastIndexOf(':'));
				if (index < 0 || result.startsWith("//", index - 1) || index == result.indexOf("://"))
					return null;
				final char separator = result.charAt(index);
				result = result.substring(0, index);
				rest = rest.substring(3);
				if (separator == ':') {
					// scp-like "host:path" has lost its path: what follows is the path.
					return result + ":" + rest;
				}
			}
			else {
				break;
			}
		}
		return rest.length() > 0 ? result + "/" + rest : result;
	}

	/** The URL, with its password only if requested. */
	@NotNull
	public String toUrlString(final boolean withPassword)
	{
		return withPassword ? url : withoutPassword(url);
	}

	@NotNull
	public String asString(final boolean withPassword)
	{
		return toUrlString(withPassword);
	}

	@NotNull
	public String getUrl(final boolean withPassword)
	{
		return toUrlString(withPassword);
	}

	/** The URL as given, with its password. */
	@NotNull
	public String getUrl()
	{
		return url;
	}

	@NotNull
	public String getDisplayString()
	{
		return withoutPassword(url);
	}

	@NotNull
	public SvnUrl getSvnUrl()
	{
		return SvnUrl.fromString(url);
	}

	private static String withoutPassword(final String url)
	{
		final int scheme = url.indexOf("://");
		if (scheme < 0)
			return url;
		final int at = url.indexOf('@', scheme + 3);
		final int slash = url.indexOf('/', scheme + 3);
		if (at < 0 || (slash >= 0 && slash < at))
			return url;
		final int colon = url.indexOf(':', scheme + 3);
		if (colon < 0 || colon > at)
			return url;
		return url.substring(0, colon) + url.substring(at);
	}

	@Override
	public boolean equals(final Object obj)
	{
		return obj instanceof RemoteUrl && ((RemoteUrl)obj).url.equals(url);
	}

	@Override
	public int hashCode()
	{
		return url.hashCode();
	}

	@Override
	public String toString()
	{
		return getDisplayString();
	}
}
