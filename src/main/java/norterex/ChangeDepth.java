package norterex;

/**
 * How much of a path a file system change notification covers: the path itself, its direct
 * children, or everything below it.
 */
public enum ChangeDepth {
    SELF,
    CHILDREN,
    RECURSIVE;

    /** The wider of the two; null counts as nothing. */
    public static ChangeDepth combine(ChangeDepth first, ChangeDepth second) {
        if (first == null) return second;
        if (second == null) return first;
        return first.ordinal() >= second.ordinal() ? first : second;
    }
}
