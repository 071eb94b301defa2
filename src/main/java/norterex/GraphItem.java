package norterex;

/**
 * What a GraphNode stands for in the commit graph, such as a commit row.
 */
public interface GraphItem {
}
