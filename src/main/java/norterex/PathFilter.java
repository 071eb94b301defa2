package norterex;

public interface PathFilter {
    /**
     * Receives absolute paths with their native separators; true drops the event.
     */
    default boolean isIgnored(String path) {
        return accept(path);
    }

    /** The same question under the name some filters answer it. */
    default boolean accept(String path) {
        return false;
    }
}
