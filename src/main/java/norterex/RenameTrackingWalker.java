package norterex;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * A tree walker that knows the renames of the walk: new path to old path.
 */
public class RenameTrackingWalker extends MultiTreeWalker {

	private final Map moved;

	public RenameTrackingWalker(Map moved) {
		this.moved = moved;
	}

	/** The old path of the current entry if it was moved, else null. */
	@Nullable
	public String getRenameSource() {
		return (String) moved.get(getPath());
	}
}
