package norterex;

/**
 * Decides how a conflicting line of a three-way merge is shown, from the base line and the
 * conflicting one.
 */
public interface Resolver {

	DiffOptions2 resolve(ConflictLine baseLine, ConflictLine conflictLine);
}
