package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An SVN branch together with the remote it belongs to.
 */
public final class PathInfo {

	@NotNull
	private final RemoteDefinition remote;
	@NotNull
	private final EntryContent content;

	public PathInfo(@NotNull RemoteDefinition remote, @NotNull EntryContent content) {
		this.remote = remote;
		this.content = content;
	}

	@NotNull
	public RemoteDefinition getRemote() {
		return remote;
	}

	/** The remote, which gives the URL of the location. */
	@NotNull
	public RemoteDefinition getLocation() {
		return remote;
	}

	@NotNull
	public EntryContent getContent() {
		return content;
	}

	@NotNull
	public EntryContent getEntry() {
		return content;
	}

	@NotNull
	public EntryContent getPath() {
		return content;
	}

	@Override
	public String toString() {
		return remote + ":" + content;
	}
}
