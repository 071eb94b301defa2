package norterex;

import javax.swing.JComponent;

/**
 * The content of a docked frame as seen from outside: its id, its titles and its panel.
 */
public interface FrameContentInfo {

	String getId();

	String getTitle();

	String getTabTitle();

	JComponent getPanel();
}
