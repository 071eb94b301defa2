package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Selects files by their index status and working tree state.
 */
public interface PathSetPredicate {

    /** Every file that differs from HEAD in the index or the working tree. */
    PathSetPredicate CHANGED = new PathSetPredicate() {
        public boolean matches(@Nullable StatusEntry status, WorkingTreeDetails details) {
            return status != null && ChangeType3.isChanged(status.getType())
                    || details != null && details.getKind() != FileKind.unchanged && details.getKind() != FileKind.ignored;
        }
    };

    boolean matches(@Nullable StatusEntry status, WorkingTreeDetails details);
}
