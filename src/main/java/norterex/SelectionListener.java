package norterex;

import java.awt.Component;

/**
 * Told when a selection changes: of commits, of a page, of the active docked frame or of the
 * selected project. Each source calls the one method that fits it; the others do nothing.
 */
public interface SelectionListener {

	/** The selection or the list it selects from changed. */
	default void refresh() {
	}

	/** A component, for example a page, was selected. */
	default void onSelected(Component component) {
	}

	/** The frame whose content is targeted changed; null when there is none. */
	default void onTargetChanged(FrameContentInfo target) {
	}
}
