package norterex;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * The push settings that follow from the SVN properties a repository converts: with
 * auto-properties on, files a push adds get the properties of the SVN configuration's
 * auto-props for their names.
 */
public final class ConfigMapper {

	@NotNull
	private final DirProperties properties;

	private ConfigMapper(@NotNull DirProperties properties) {
		this.properties = properties;
	}

	@NotNull
	public static ConfigMapper map(@NotNull DirProperties properties) {
		if (properties == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return new ConfigMapper(properties);
	}

	public boolean isAutoPropertiesEnabled() {
		return properties.hasAutoProperties();
	}

	/** The auto-properties of the SVN configuration for a file of that name; empty when they are off. */
	@NotNull
	public Map getAutoProperties(@NotNull String path) {
		final Map result = new HashMap();
		if (!isAutoPropertiesEnabled()) {
			return result;
		}
		final DefaultSVNOptions options = SVNWCUtil.createDefaultOptions(true);
		if (!options.isUseAutoProperties()) {
			return result;
		}
		return options.applyAutoProperties(new File(path), result);
	}
}
