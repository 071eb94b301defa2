/*
 * Receives one result per repository entry with a change type and flag; notifyChanged,
 * markChanged, report and addResult forward to handle unchanged, so implementing handle covers all
 * of them.
 */
package norterex;

public interface ResultHandler {

	void handle(RepoEntry2 entry, ChangeType type, boolean flagged);

	default void notifyChanged(RepoEntry2 entry, ChangeType type, boolean flagged) {
		handle(entry, type, flagged);
	}

	default void markChanged(RepoEntry2 entry, ChangeType type, boolean flagged) {
		handle(entry, type, flagged);
	}

	default void report(RepoEntry2 entry, ChangeType type, boolean flagged) {
		handle(entry, type, flagged);
	}

	default void addResult(RepoEntry2 entry, ChangeType type, boolean flagged) {
		handle(entry, type, flagged);
	}
}
