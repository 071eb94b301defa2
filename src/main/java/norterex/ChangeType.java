package norterex;

/**
 * What happened to a repository or path, as reported to result handlers and refresh requests.
 * EMPTY, FILES, IMMEDIATES, INFINITY and RECURSIVE tell how deep a path must be rescanned.
 */
public enum ChangeType
{
	ADDED,
	ANCESTOR,
	CHANGED,
	CHECKOUT,
	CHILD,
	CLONED,
	CONFIG,
	CONFIGURED,
	DELETED,
	MERGE,
	MERGED,
	MODIFIED,
	MODULES_FILE,
	PROCESSED,
	PUSHED,
	REGISTERED,
	REPOSITORY,
	RESET,
	ROOT,
	UNDONE,
	UPDATED,
	EMPTY,
	FILES,
	IMMEDIATES,
	INFINITY,
	RECURSIVE
}
