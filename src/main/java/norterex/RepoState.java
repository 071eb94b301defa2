package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * The SVN side of a ref or repository: the SVN location it is tied to (null for a plain Git
 * ref) and whether its commits can be pushed.
 */
public final class RepoState {

    /** A plain Git ref: no SVN location, pushable. */
    public static final RepoState GIT = new RepoState(null, true);

    @Nullable
    private final Object value;
    private final boolean pushable;

    public RepoState(@Nullable Object value, boolean pushable) {
        this.value = value;
        this.pushable = pushable;
    }

    /** The SVN location (for example the branch URL); null for a plain Git ref. */
    @Nullable
    public Object getValue() {
        return value;
    }

    public boolean isPushable() {
        return pushable;
    }

    @Override
    public String toString() {
        return value + (pushable ? "" : " (not pushable)");
    }
}
