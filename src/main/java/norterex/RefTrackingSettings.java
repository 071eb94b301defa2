package norterex;

/**
 * Whether pushing offers the current branch alone rather than all matching branches.
 */
public interface RefTrackingSettings {

	boolean isEnabled();

	void setEnabled(boolean enabled);
}
