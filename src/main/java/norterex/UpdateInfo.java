package norterex;

import java.net.URL;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An update the update server offers: its message, link, details, release date and edition. A
 * link to a file is a download, whose version is read from the file name; any other link is a
 * web page. A download for a named edition is a major release.
 */
final class UpdateInfo {
	private static final Pattern VERSION = Pattern.compile("(\\d+(?:\\.\\d+)+)");
	private static final String[] DOWNLOAD_SUFFIXES = {".zip", ".tar.gz", ".tgz", ".dmg", ".exe", ".msi", ".jar", ".deb", ".rpm"};

	private final String message;
	private final URL url;
	private final String details;
	private final Date releaseDate;
	private final String edition;

	UpdateInfo(String message, @NotNull URL url, @Nullable String details, @Nullable Date releaseDate, @Nullable String edition) {
		this.message = message;
		this.url = url;
		this.details = details;
		this.releaseDate = releaseDate;
		this.edition = edition;
	}

	String getMessage() {
		return this.message;
	}

	@NotNull
	URL getUrl() {
		return this.url;
	}

	@Nullable
	String getDetails() {
		return this.details;
	}

	@Nullable
	Date getReleaseDate() {
		return this.releaseDate;
	}

	@Nullable
	String getEdition() {
		return this.edition;
	}

	@NotNull
	UpdateKind getKind() {
		String path = this.url.getPath().toLowerCase();
		for (int i = 0; i < DOWNLOAD_SUFFIXES.length; i++) {
			if (path.endsWith(DOWNLOAD_SUFFIXES[i]))
				return this.edition != null ? UpdateKind.MAJOR : UpdateKind.DOWNLOAD;
		}
		return UpdateKind.WEBPAGE;
	}

	/**
	 * The version in the link's file name, like "2.1.4" of ".../app-2.1.4.zip"; empty when it has
	 * none.
	 */
	@NotNull
	String getVersion() {
		String path = this.url.getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		Matcher matcher = VERSION.matcher(name);
		return matcher.find() ? matcher.group(1) : "";
	}
}
