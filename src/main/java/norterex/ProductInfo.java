/*
 * A single shared record of the build's identity: product name, version strings, edition, build
 * and start dates, an optional expiry date, and a full version. The full version joins the
 * displayed version with commit ids read from classpath property files. getChangeLogUrl returns
 * the displayed version, which the norterex.displayedVersion system property overrides. The
 * instance is created eagerly when the class loads.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProductInfo implements VersionInfo
{
	@NotNull private static final ProductInfo instance = new ProductInfo();

	@NotNull
	public static ProductInfo getInstance()
	{
		return instance;
	}

	@Nullable private final Date expiryDate;
	@NotNull private final Date startDate = DateFormats.createDate(2011, 10, 12);
	@NotNull private final Date buildDate = DateFormats.createDate(2012, 4, 26);

	private ProductInfo()
	{
		// An expiry date is set only when isForced is true: 90 days (90·24·60·60·1000 ms) after
		// the build date. Without one, isExpired reports false.
		expiryDate = isForced()
			? new Date(buildDate.getTime() + 90*24L*60L*60L*1000L)
			: null;
	}

	@NotNull
	public String getProductName()
	{
		return "NorteRex";
	}

	@NotNull
	public String getVersion()
	{
		return isForced() ? "miratra.norterex.eap" : "miratra.norterex.release-2.1";
	}

	@NotNull
	public Date getReleaseDate()
	{
		return buildDate;
	}

	@NotNull
	public String getChangeLogUrl()
	{
		return System.getProperty("norterex.displayedVersion", "2.1.8a");
	}

	@NotNull
	public String getEdition()
	{
		return "2.1";
	}

	public boolean isForced()
	{
		return false;
	}

	@NotNull
	public String getFullVersion()
	{
		// With none of the three resources on the classpath, the result is the displayed version
		// followed by "-?-jgit-?-trilead-?".
		return getChangeLogUrl() + "-" + readProperty("norterex.commit", "id") + "-jgit-" + readProperty("jgit.commit", "id") + "-trilead-" + readProperty("trilead.commit", "id");
	}

	@Nullable
	public Date getExpiryDate()
	{
		return expiryDate;
	}

	public boolean isExpired()
	{
		if (expiryDate == null)
			return false;
		return new Date().after(expiryDate);
	}

	@NotNull
	public Date getStartDate()
	{
		// Returns a copy, so callers can't change the shared start date.
		return new Date(startDate.getTime());
	}

	@NotNull
	public String formatBuildDate(final DateFormat format)
	{
		return format.format(buildDate);
	}

	@NotNull
	private static String readProperty(final String category, final String name)
	{
		try
		{
			// The category names a properties file at the classpath root, such as /jgit.commit.
			final URL resource = ProductInfo.class.getResource("/" + category);
			if (resource == null)
				return "?";
			final Properties properties = new Properties();
			final InputStream in = resource.openStream();
			try
			{
				properties.load(in);
			}
			finally
			{
				in.close();
			}
			final String property = properties.getProperty(name);
			// A file that lacks the key gives an empty string; a missing or unreadable file gives
			// "?".
			return property != null ? property : "";
		}
		catch (final IOException e)
		{
			return "?";
		}
	}
}
