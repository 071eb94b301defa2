package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a ref resolves to: a commit id, or for a symbolic ref the ref it points at.
 */
public final class ResolvedRef {
	private final CommitId2 id;
	private final CommitRecord target;

	public ResolvedRef(@NotNull CommitId2 id) {
		this.id = id;
		this.target = null;
	}

	public ResolvedRef(@NotNull CommitRecord target) {
		this.id = null;
		this.target = target;
	}

	/**
	 * True for a ref that resolves to a commit id.
	 */
	public boolean isValid() {
		return this.id != null;
	}

	@Nullable
	public CommitId2 getId() {
		return this.id;
	}

	public boolean hasTarget() {
		return this.target != null;
	}

	@Nullable
	public CommitRecord getTarget() {
		return this.target;
	}

	public String toString() {
		return this.id != null ? this.id.getName() : "-> " + this.target;
	}
}
