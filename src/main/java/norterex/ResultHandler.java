package norterex;

/**
 * Receives one result per repository entry.
 */
public interface ResultHandler {

	void handle(RepoEntry2 entry, ChangeType type, boolean flagged);
}
