package norterex;

public interface PathFilter {
    /**
     * Receives absolute paths with their native separators; true drops the event.
     */
    boolean isIgnored(String path);
}
