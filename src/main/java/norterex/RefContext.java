package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The SVN session a ref operation runs in, for repositories whose refs mirror SVN branches.
 */
public final class RefContext {

	@NotNull
	private final SvnSession session;

	public RefContext(@NotNull SvnSession session) {
		this.session = session;
	}
}
