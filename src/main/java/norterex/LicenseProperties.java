/*
 * Wraps a Properties table of licence entries and converts each looked-up value to a string, date,
 * integer, boolean or licence number. An absent entry gives the caller's default, while a present
 * entry of the wrong form throws InvalidLicenseException.
 */
package norterex;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The entries of a licence file ("Key: value" lines), read with checks of their form.
 */
public final class LicenseProperties {

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	private final Properties properties;

	public LicenseProperties() {
		this(new Properties());
	}

	public LicenseProperties(@NotNull Properties properties) {
		this.properties = properties;
	}

	@Nullable
	public String getOptionalString(@NotNull String key) {
		// Every getter reads through this, so all of them see the value as Settings2.trimToNull
		// returns it and treat null as a missing entry.
		return Settings2.trimToNull(properties.getProperty(key));
	}

	/** A required entry. */
	@NotNull
	public String getString(@NotNull String key) throws InvalidLicenseException {
		final String value = getOptionalString(key);
		if (value == null) {
			throw new InvalidLicenseException();
		}
		return value;
	}

	/** A date in the form 2012-04-26, or the default when the entry is missing. */
	@Nullable
	public Date getDate(@NotNull String key, @Nullable Date defaultValue) throws InvalidLicenseException {
		final String value = getOptionalString(key);
		if (value == null) {
			return defaultValue;
		}
		final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		// Non-lenient parsing rejects impossible dates such as 2012-02-30 instead of rolling them
		// over into March.
		format.setLenient(false);
		try {
			return format.parse(value);
		} catch (ParseException e) {
			throw new InvalidLicenseException();
		}
	}

	@Nullable
	public Integer getInteger(@NotNull String key, @Nullable Integer defaultValue) throws InvalidLicenseException {
		final String value = getOptionalString(key);
		if (value == null) {
			return defaultValue;
		}
		try {
			// A value outside the int range, such as 3000000000, fails here like any other
			// malformed number.
			return Integer.valueOf(value);
		} catch (NumberFormatException e) {
			throw new InvalidLicenseException();
		}
	}

	public boolean getBoolean(@NotNull String key, boolean defaultValue) throws InvalidLicenseException {
		final String value = getOptionalString(key);
		if (value == null) {
			return defaultValue;
		}
		// Only true or false, in any letter case, pass; values such as yes or 1 make the licence
		// invalid.
		if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
			return Boolean.parseBoolean(value);
		}
		throw new InvalidLicenseException();
	}

	/** The licence number; "0" when there is none. */
	@NotNull
	public Object getId() throws InvalidLicenseException {
		final String value = getOptionalString("Id");
		if (value == null) {
			// A missing Id gives the Long 0, so callers always get a Long back.
			return Long.valueOf(0);
		}
		try {
			return Long.valueOf(value);
		} catch (NumberFormatException e) {
			throw new InvalidLicenseException();
		}
	}
}
