/*
 * Requests a full reinitialization and then reports each repository in a result set as changed.
 * execute sends LoadMode.REINITIALIZE once, then calls onRepositoryEvent with both flags true for
 * the root directory of every PathResolver2 key in the Results entry.
 */
package norterex;

import java.util.Set;

final class ReinitTask extends ActionBase {
    private final FileChangeListener store;
    private final ReinitListener listener;

    public ReinitTask(Target target, ContextRepoSource state, DialogOwner listener, FileChangeListener source, ReinitListener store, OutputPane outputView) {
        super(target, state, listener, outputView);
        if (target == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (state == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (source == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (store == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (outputView == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        // The ReinitListener parameter store is kept in listener and the FileChangeListener source
        // in store; the DialogOwner listener goes only to the superclass.
        this.listener = store;
        this.store = source;
    }

    @Override
    protected void execute(Results entry) {
        // The reinit request goes out before the per-repository events, and an empty entry still
        // sends it.
        this.listener.onEvent(LoadMode.REINITIALIZE);
        for (PathResolver2 _repo : (Set<PathResolver2>) entry.keySet()) {
            // Keys are cast to PathResolver2; the same true, true pair is passed for every
            // repository.
            this.store.onRepositoryEvent(_repo.getRootDirectory(), true, true);
        }
    }
}
