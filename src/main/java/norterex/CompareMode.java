package norterex;

/**
 * Which whitespace a line comparison ignores when whitespace is ignored.
 */
public enum CompareMode {
	/** Whitespace runs count as one blank. */
	COLLAPSE,
	/** In addition, whitespace at the start and end of a line is ignored. */
	TRIM
}
