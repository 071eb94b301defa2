package norterex;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SVN remotes of a repository by name, in the order they were added, and whether the
 * repository works in compatibility mode.
 */
public final class ConfigHolder
{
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
}
