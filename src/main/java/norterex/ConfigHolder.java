package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.lib.StoredConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SVN remotes of a repository by name, in the order they were added, and whether the
 * repository works in compatibility mode. They are kept in the Git config: a section
 * [svn-remote "NAME"] per remote (url, pushurl, trunk, branches, tags, fetchmapping, options) and
 * svn.compatibility.
 */
public final class ConfigHolder
{
	private static final String SECTION = "svn-remote";

	private final Map remotes = new LinkedHashMap();
	private boolean compatibilityMode;

	public ConfigHolder()
	{
	}

	/** The remote of that name, or null. */
	@Nullable
	public synchronized RemoteDefinition getRemote(@NotNull final EntryInfo name)
	{
		return (RemoteDefinition)remotes.get(name);
	}

	@Nullable
	public RemoteDefinition findRemote(@NotNull final EntryInfo name)
	{
		return getRemote(name);
	}

	/** The names (EntryInfo) of the remotes, in the order they were added. */
	@NotNull
	public synchronized List getRemoteNames()
	{
		return new ArrayList(remotes.keySet());
	}

	/** The remotes (RemoteDefinition) in the order they were added. */
	@NotNull
	public synchronized List getRemotes()
	{
		return new ArrayList(remotes.values());
	}

	/** Adds the remote or replaces the one of the same name, keeping its place. */
	public synchronized void putRemote(@NotNull final RemoteDefinition remote)
	{
		remotes.put(remote.getName(), remote);
	}

	/** Adds a remote whose name is not used yet. */
	public synchronized void addRemote(@NotNull final RemoteDefinition remote)
	{
		Assertions.check(!remotes.containsKey(remote.getName()), "remote exists: " + remote.getName());
		remotes.put(remote.getName(), remote);
	}


	public synchronized boolean isCompatibilityMode()
	{
		return compatibilityMode;
	}

	public synchronized void setCompatibilityMode(final boolean compatibilityMode)
	{
		this.compatibilityMode = compatibilityMode;
	}

	/** Reads the remotes and the mode from the Git config, replacing what this holder had. */
	public synchronized void load(@NotNull final GitConfigReader gitConfig, @NotNull final Metadata metadata)
	{
		final StoredConfig config = gitConfig.getConfig();
		remotes.clear();
		for (final Iterator i = config.getSubsections(SECTION).iterator(); i.hasNext();)
		{
			final String name = (String)i.next();
			final String url = config.getString(SECTION, name, "url");
			if (url == null || url.length() == 0)
				continue;
			final String pushUrl = config.getString(SECTION, name, "pushurl");
			final String trunk = config.getString(SECTION, name, "trunk");
			final BranchLayout layout = trunk != null
				? new BranchLayout(trunk, config.getString(SECTION, name, "branches"), config.getString(SECTION, name, "tags"))
				: null;
			final RemoteDefinition remote = new RemoteDefinition(new EntryInfo(name), SvnUrl.fromEncodedString(url), layout,
				pushUrl != null ? SvnUrl.fromEncodedString(pushUrl) : null, config.getString(SECTION, name, "fetchmapping"),
				config.getBoolean(SECTION, name, "options", false));
			remotes.put(remote.getName(), remote);
		}
		compatibilityMode = config.getBoolean("svn", null, "compatibility", false);
	}

	/** Writes the remotes and the mode to the Git config file; removed remotes lose their section. */
	public synchronized void save(@NotNull final GitConfigReader gitConfig, @NotNull final Metadata metadata)
	{
		final StoredConfig config = gitConfig.getConfig();
		for (final Iterator i = new ArrayList(config.getSubsections(SECTION)).iterator(); i.hasNext();)
			config.unsetSection(SECTION, (String)i.next());
		for (final Iterator i = remotes.values().iterator(); i.hasNext();)
		{
			final RemoteDefinition remote = (RemoteDefinition)i.next();
			final String name = remote.getName().getName();
			config.setString(SECTION, name, "url", remote.getUrl().toString());
			if (remote.getPushUrl() != null)
				config.setString(SECTION, name, "pushurl", remote.getPushUrl().toString());
			final BranchLayout layout = remote.getLayout();
			if (layout != null)
			{
				config.setString(SECTION, name, "trunk", layout.getTrunk());
				if (layout.getBranches() != null)
					config.setString(SECTION, name, "branches", layout.getBranches());
				if (layout.getTags() != null)
					config.setString(SECTION, name, "tags", layout.getTags());
			}
			if (remote.getFetchMapping() != null)
				config.setString(SECTION, name, "fetchmapping", remote.getFetchMapping());
			config.setBoolean(SECTION, name, "options", remote.getOptions());
		}
		config.setBoolean("svn", null, "compatibility", compatibilityMode);
		gitConfig.save();
	}

	/** The same as save. */
	public void store(@NotNull final GitConfigReader gitConfig, @NotNull final Metadata metadata)
	{
		save(gitConfig, metadata);
	}
}
