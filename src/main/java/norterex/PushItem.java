/*
 * One repository's push order: the local ref that keys it in a PushPlan, the remote to push to,
 * the mapping of what goes where, and whether to force.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class PushItem {

	private final PathResolver2 localRef;
	private final PushRefMapping target;
	private final RemoteCandidate remote;
	private final boolean force;

	public PushItem(@NotNull PathResolver2 localRef,
					@NotNull RemoteCandidate remote,
					@NotNull PushRefMapping target,
					boolean force) {
		this.localRef = localRef;
		this.target = target;
		this.remote = remote;
		this.force = force;
	}

	public boolean isForced() {
		return force;
	}

	public PathResolver2 getLocalRef() {
		return localRef;
	}

	public PushRefMapping getTarget() {
		return target;
	}

	public RemoteCandidate getRemote() {
		return remote;
	}

}
