/*
 * Immutable result for one scanned submodule. It holds the state, the entry and an optional remote
 * URL, two optional commit ids and the modified and switched flags. The constructor rejects a null
 * state or entry with IllegalArgumentException. Every field is final, so an instance never changes
 * after construction.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SubmoduleStatus {

    @NotNull
    private final SubmoduleState state;

    @Nullable
    private final CommitId2 info;

    @Nullable
    private final CommitId2 parentInfo;

    private final boolean modified;

    private final boolean switched;

    @NotNull
    private final SubmoduleEntry ref;

    @Nullable
    private final SvnUrl remoteRef;

    public SubmoduleStatus(
            @NotNull SubmoduleState state, @NotNull SubmoduleEntry ref, @Nullable SvnUrl remoteRef,
            @Nullable CommitId2 info, @Nullable CommitId2 parentInfo,
            boolean modified, boolean switched
    ) {
        // Argument numbers count from zero, so "Argument 0" is state and "Argument 1" is ref.
        if(state == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if(ref == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.state = state;
            this.ref = ref;
            this.remoteRef = remoteRef;
            this.info = info;
            this.parentInfo = parentInfo;
            this.modified = modified;
            this.switched = switched;
        }
    }

    @NotNull
    public SubmoduleState getState() {
        SubmoduleState state;
        // state is final and the constructor refuses null, so an instance built through the
        // constructor always returns here.
        if((state = this.state) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return state;
        }
    }

    @NotNull
    public SubmoduleEntry getRef() {
        return this.ref;
    }

    @Nullable
    public SvnUrl getRemoteRef() {
        return this.remoteRef;
    }

    @Nullable
    public CommitId2 getParentInfo() {
        return this.parentInfo;
    }

    public boolean isModified() {
        return this.modified;
    }

}
