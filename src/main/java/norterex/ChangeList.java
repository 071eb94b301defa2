/*
 * Holds two read-only lists, one of changed files and one of other changed paths, built through
 * of; isEmpty is true only when both lists are empty.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The changed files (ChangeItem) and other changed paths (OtherItem) of one or more repositories.
 */
public final class ChangeList {

    @NotNull
    private final List changes;
    @NotNull
    private final List others;

    private ChangeList(List changes, List others) {
        // Copied before wrapping, so the lists can't be changed through the caller's references or
        // through the getters.
        this.changes = Collections.unmodifiableList(new ArrayList(changes));
        this.others = Collections.unmodifiableList(new ArrayList(others));
    }

    @NotNull
    public static ChangeList of(@NotNull List changes, @NotNull List others) {
        return new ChangeList(changes, others);
    }

    /** The ChangeItems. */
    @NotNull
    public List getChanges() {
        return changes;
    }

    /** The OtherItems. */
    @NotNull
    public List getOthers() {
        return others;
    }

    public boolean isEmpty() {
        return changes.isEmpty() && others.isEmpty();
    }
}
