package norterex;

/**
 * The pull choices remembered for a project.
 */
public interface PullOptions {
}
