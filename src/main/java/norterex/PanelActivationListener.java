package norterex;

/**
 * Told which docked frame content became active; null when none is.
 */
public interface PanelActivationListener {

	void onActiveChanged(FrameContentInfo active);
}
