package norterex;

/**
 * The options of a search for diff blocks in a compare document.
 */
public interface DiffSearchOptions {
}
