package norterex;

/**
 * Finds the first or last diff block of a document in a compare input.
 */
public interface SearchStrategy {

	SearchResult findFirst(DiffDocument document, DiffInput input, DiffSearchOptions options);

	SearchResult findLast(DiffDocument document, DiffInput input, DiffSearchOptions options);

	SearchResult findFirstGeneric(ConflictLine line, DiffInput input, DiffSearchOptions options);

	SearchResult findLastGeneric(ConflictLine line, DiffInput input, DiffSearchOptions options);
}
