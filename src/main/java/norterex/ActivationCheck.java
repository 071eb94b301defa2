package norterex;

/**
 * Asked before the repositories of a window are refreshed on its activation.
 */
public interface ActivationCheck {

	/** True when the refresh may run now. */
	boolean canRefresh();
}
