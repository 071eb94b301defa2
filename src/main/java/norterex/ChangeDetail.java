package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * A file with its index status and working tree state, as a status scan reports it.
 */
public interface ChangeDetail {

    FilePath getPath();

    /** Null for a file neither HEAD nor the index holds. */
    @Nullable
    StatusEntry getStatus();

    WorkingTreeDetails getDetails();
}
