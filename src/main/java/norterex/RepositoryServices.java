package norterex;

/**
 * The side of a repository context that offers the repository's services. RepositoryContext2
 * extends it; no member is asked for yet.
 */
public interface RepositoryServices {
}
