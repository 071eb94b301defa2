/*
 * Creates commit views for a path resolver and exposes shared table UI settings.
 */
package norterex;

public interface CommitViewFactory
{
	CommitView createView(PathResolver2 model);

	TableUiSettings getView();
}
