package norterex;

/**
 * Is told the layout of a compare view each time it changes.
 */
public interface LayoutAction {

	void onLayoutChange(PanelLayout layout);
}
