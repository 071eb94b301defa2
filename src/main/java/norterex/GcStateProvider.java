package norterex;

/**
 * The side of a repository context that tells about the repository's garbage collection state.
 * RepositoryContext2 extends it; no member is asked for yet.
 */
public interface GcStateProvider {
}
