package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * A tab of the project window: the title it is listed under and the component it shows.
 */
public interface RepositoryTab {

	@NotNull
	String getTitle();

	@NotNull
	JComponent getComponent();
}
