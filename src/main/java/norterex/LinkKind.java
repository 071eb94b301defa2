package norterex;

/**
 * The kind of a line drawn in a graph cell. PARENT is a line passing a row on its way from a child
 * to its parent; FIRST_PARENT and OTHER_PARENT leave a commit towards its parents; CHILD arrives
 * at a commit from a child.
 */
enum LinkKind {
	PARENT, FIRST_PARENT, OTHER_PARENT, CHILD
}
