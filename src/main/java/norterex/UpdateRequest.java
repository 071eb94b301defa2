/*
 * Performs one check against the update server and reports the result. The answer is read as
 * java.util.Properties, and the last check time is stored only after a successful read. A missing
 * or blank url ends the check, with a message shown only when the check was forced. Otherwise the
 * answer becomes an UpdateInfo, which an UpdatePanel shows. Every dialog and the panel are queued
 * with invokeLater rather than shown from the calling thread.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One update check: asks the update server and shows a newer version, if there is one. The server
 * answers with "key=value" lines: url (of the new version; none when this version is current),
 * message, details, releaseDate (2012-04-26) and edition.
 */
final class UpdateRequest implements Event {

	static final Logger2 LOG = LoggerFactory.getLogger("norterex.update");

	private final URL url;
	private final VersionInfo versionInfo;
	private final Date freeUpgradeEnd;
	private final String edition;
	private final boolean forced;
	private final DialogOwner owner;
	private final UpdateCheckSettings settings;
	private final String path;

	UpdateRequest(@NotNull URL url, @NotNull VersionInfo versionInfo, @Nullable Date freeUpgradeEnd, @Nullable String edition, boolean forced,
	              @NotNull DialogOwner owner, @NotNull UpdateCheckSettings settings, @NotNull String path) {
		this.url = url;
		this.versionInfo = versionInfo;
		this.freeUpgradeEnd = freeUpgradeEnd;
		this.edition = edition;
		this.forced = forced;
		this.owner = owner;
		this.settings = settings;
		this.path = path;
	}

	public void execute(@NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException {
		LOG.info("Checking for updates (" + path + "): " + url);
		final Properties answer = new Properties();
		try {
			final URLConnection connection = HttpConnections.openConnection(url, settings.getProxySettings());
			// Both timeouts are 30 seconds, so an unreachable or stalled server ends in an
			// IOException instead of blocking the check indefinitely.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			final InputStream in = connection.getInputStream();
			try {
				// Properties.load parses the key=value lines; only url, message, details,
				// releaseDate and edition are read below.
				answer.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LOG.warn("Update check failed: " + e.getMessage());
			// Only a check the user asked for reports the failure in a dialog; an automatic one
			// just logs it, and both throw.
			if (forced) {
				showLater("Update Check", "The update check failed.", e.getMessage());
			}
			throw new DetailedException("The update check failed.", e);
		}
		// Reached only after the answer was read, so a failed check leaves the stored time
		// unchanged.
		settings.setLastCheckTime(System.currentTimeMillis());

		final String updateUrl = Settings2.trimToNull(answer.getProperty("url"));
		if (updateUrl == null) {
			LOG.info("No update available.");
			if (forced) {
				showLater("Update Check", "You are using the latest version.", null);
			}
			return;
		}
		final UpdateInfo update;
		try {
			// A malformed url value throws MalformedURLException, an IOException, which becomes a
			// DetailedException naming the link; a missing message falls back to the default text.
			update = new UpdateInfo(answer.getProperty("message", "A new version is available."), new URL(updateUrl),
				Settings2.trimToNull(answer.getProperty("details")), parseDate(answer.getProperty("releaseDate")),
				Settings2.trimToNull(answer.getProperty("edition")));
		} catch (IOException e) {
			throw new DetailedException("The update server sent an invalid link: " + updateUrl, e);
		}
		LOG.info("Update available: " + updateUrl);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				final UpdatePanel panel = new UpdatePanel(versionInfo, !forced, update, freeUpgradeEnd, edition, owner);
				panel.show();
				// The automatic check's checkbox exists only when the check was not forced.
				if (!forced) {
					settings.setCheckEnabled(panel.getFocusReturnComponent());
				}
			}
		});
	}

	@Nullable
	private static Date parseDate(@Nullable String text) {
		if (text == null) {
			return null;
		}
		try {
			// A new SimpleDateFormat is made per call because instances must not be shared between
			// threads. Text like "26.04.2012" fails to parse and yields null, so a bad date never
			// fails the check.
			return new SimpleDateFormat("yyyy-MM-dd").parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private void showLater(final String title, final String message, final String details) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DialogFacade.showMessage2(title, message, details, false, owner);
			}
		});
	}
}
