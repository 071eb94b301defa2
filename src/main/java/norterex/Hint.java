package norterex;

/**
 * Marks where a line of a merge document belongs: a node of the merge view, from which the
 * matching range in another pane can be found.
 */
public interface Hint {
}
