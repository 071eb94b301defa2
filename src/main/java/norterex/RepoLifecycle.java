package norterex;

/**
 * Told when a repository is opened for work and closed again.
 */
public interface RepoLifecycle {

	void onOpen();

	void onClose();
}
