package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The definition of an SVN remote of a repository: its name, URL and branch layout, a second URL
 * (the push URL, or the original URL of a relocated remote), the fetch mapping text and whether
 * options apply.
 */
public final class RemoteDefinition {

	@NotNull
	private final EntryInfo name;
	@NotNull
	private final SvnUrl url;
	@Nullable
	private final BranchLayout layout;
	@Nullable
	private final SvnUrl alternateUrl;
	@Nullable
	private final String fetchMapping;
	private final boolean options;

	public RemoteDefinition(@NotNull EntryInfo name, @NotNull SvnUrl url, @Nullable BranchLayout layout,
							@Nullable SvnUrl alternateUrl, @Nullable String fetchMapping, boolean options) {
		if (name == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (url == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.name = name;
		this.url = url;
		this.layout = layout;
		this.alternateUrl = alternateUrl;
		this.fetchMapping = fetchMapping;
		this.options = options;
	}

	/** The definition backup wrote into the given section of the metadata. */
	public RemoteDefinition(@NotNull EntryInfo name, @NotNull Metadata metadata, @NotNull String section) {
		this(name, SvnUrl.fromEncodedString(metadata.getConfig().getString(section, name.getName(), "url")),
			metadata.getConfig().getString(section, name.getName(), "trunk") != null
				? new BranchLayout(metadata.getConfig().getString(section, name.getName(), "trunk"),
					metadata.getConfig().getString(section, name.getName(), "branches"),
					metadata.getConfig().getString(section, name.getName(), "tags"))
				: null,
			metadata.getConfig().getString(section, name.getName(), "pushurl") != null
				? SvnUrl.fromEncodedString(metadata.getConfig().getString(section, name.getName(), "pushurl"))
				: null,
			metadata.getConfig().getString(section, name.getName(), "fetchmapping"),
			metadata.getConfig().getBoolean(section, name.getName(), "options", false));
	}

	/** Writes this definition into the given section of the metadata (in place of any other); flush writes it. */
	public void backup(@NotNull Metadata metadata, @NotNull String section) {
		final org.eclipse.jgit.lib.Config config = metadata.getConfig();
		config.unsetSection(section, name.getName());
		config.setString(section, name.getName(), "url", url.toString());
		if (alternateUrl != null)
			config.setString(section, name.getName(), "pushurl", alternateUrl.toString());
		if (layout != null) {
			config.setString(section, name.getName(), "trunk", layout.getTrunk());
			if (layout.getBranches() != null)
				config.setString(section, name.getName(), "branches", layout.getBranches());
			if (layout.getTags() != null)
				config.setString(section, name.getName(), "tags", layout.getTags());
		}
		if (fetchMapping != null)
			config.setString(section, name.getName(), "fetchmapping", fetchMapping);
		config.setBoolean(section, name.getName(), "options", options);
	}

	@NotNull
	public EntryInfo getName() {
		return name;
	}

	@NotNull
	public EntryInfo getId() {
		return name;
	}

	@NotNull
	public EntryInfo getEntryInfo() {
		return name;
	}

	@NotNull
	public SvnUrl getUrl() {
		return url;
	}

	/** The URL commits are pushed to; null when it is the fetch URL. */
	@Nullable
	public SvnUrl getPushUrl() {
		return alternateUrl;
	}

	/** The URL the remote had before it was relocated, else its URL. */
	@NotNull
	public SvnUrl getOriginalUrl() {
		return alternateUrl != null ? alternateUrl : url;
	}

	@NotNull
	public SvnUrl getBaseUrl() {
		return getOriginalUrl();
	}

	/** The peg revision of the remote URL: a remote follows its URL at the latest revision. */
	@NotNull
	public SvnRevision getPegRevision() {
		return SvnRevision.UNSPECIFIED;
	}

	/** The branch layout of the remote. */
	@Nullable
	public BranchLayout getRevision() {
		return layout;
	}

	@Nullable
	public BranchLayout getRevisions() {
		return layout;
	}

	@Nullable
	public BranchLayout getLayout() {
		return layout;
	}

	/** The branch layout; without one, the remote URL is the one branch. */
	@NotNull
	public BranchLayout getBranchMapping() {
		return layout != null ? layout : new BranchLayout("", null, null);
	}

	@Nullable
	public String getFetchMapping() {
		return fetchMapping;
	}

	public boolean getOptions() {
		return options;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RemoteDefinition)) {
			return false;
		}
		RemoteDefinition other = (RemoteDefinition) o;
		return name.equals(other.name) && url.equals(other.url);
	}

	@Override
	public int hashCode() {
		return name.getName().hashCode() * 31 + url.hashCode();
	}

	@Override
	public String toString() {
		return name + " " + url;
	}
}
