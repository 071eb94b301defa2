package norterex;

/**
 * Marker interface that adds no members to Node.
 */
public interface Entry {
    
}
