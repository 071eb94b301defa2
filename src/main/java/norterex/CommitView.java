/*
 * Contract for a commit view: settings model, visibility, selection state and children.
 */
package norterex;

import java.util.List;

public interface CommitView
{
	TableUiSettings getModel();
	void setVisible(boolean visible);
	boolean isSelected();
	List getChildren();
	void setCallback(GraphRoot callback);

}
