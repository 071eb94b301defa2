/*
 * Task that passes an empty change list and an empty map to BranchStateChanges.apply for the given
 * branch state.
 */
package norterex;

import java.util.Collections;

final class EmptyChangesNotifier implements Runnable {
    final BranchState state;

    EmptyChangesNotifier(BranchState state) {
        this.state = state;
    }

    @Override
    public void run() {
        BranchStateChanges.apply(state, Collections.emptyList(), Collections.emptyMap());
    }
}
