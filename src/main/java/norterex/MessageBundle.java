/*
 * Wraps a ResourceBundle found through ClassUtils and adds MessageFormat substitution for one or
 * three arguments.
 */
package norterex;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class MessageBundle {

    private final ResourceBundle bundle;

	public MessageBundle(Class cls, String baseName) {
		this.bundle = ClassUtils.getResourceBundle(cls, baseName);
	}

	public String getString(String key) {
		// ResourceBundle throws MissingResourceException when the key is absent.
		return bundle.getString(key);
	}

	public String getFormatted(String key, Object arg0) {
		return format(key, new Object[] { arg0 });
	}

	public String getFormattedWithArgs(String key, Object arg0, Object arg1, Object arg2) {
		return format(key, new Object[] { arg0, arg1, arg2 });
	}

	private String format(String key, Object[] args) {
		return formatMessage(getString(key), args);
	}

	private static String formatMessage(String msg, Object[] args) {
		// MessageFormat fills {0}, {1} and so on by array index. It treats single quotes as
		// escapes, so literal apostrophes in patterns must be doubled.
		return MessageFormat.format(msg, args);
	}
}
