package norterex;

/**
 * Told when the content shown in a docked frame changes, e.g. another tab is chosen.
 */
public interface FrameContentListener {

	void onChange(FrameContentInfo tabState);
}
