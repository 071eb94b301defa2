package norterex;

/**
 * A node of a tree that TreeSynchronizer keeps in line with its model.
 */
public interface TreeElement {
}
