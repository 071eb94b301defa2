/*
 * Dockable "directories" panel content of a ProjectFrame. It supplies a toolbar that carries the
 * frame's project switch menu, and it reports the frame's directory tree component as its
 * selection.
 */
package norterex;

import java.awt.Container;
import java.util.Collections;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JToolBar;

class DirectoriesPanel extends DockableFrameContent {
	final ProjectFrame frame2;

	DirectoriesPanel(ProjectFrame frame, String id, String title) {
		super(id, title);
		this.frame2 = frame;
	}

	public Set getSelectedDirectories() {
		// Always a one-element set holding the directory tree component, so frame2.directoryTree
		// must be set before this is called.
		Set set = Collections.singleton(this.frame2.directoryTree.getComponent());
		if (set == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return set;
		}
	}

	@Override
	public JComponent createComponent(Container container) {
		if (container == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			JToolBar bar = ComponentFactory3.addToolBar("directories", container);
			ToolBarManager toolBarManager = ToolBarManager.create(bar, ToolBarStyle.DEFAULT);
			// The menu receives, as its owner, what the toolbar manager returned when the menu was
			// added.
			this.frame2.projectSwitchMenu.setOwner(toolBarManager.add(this.frame2.projectSwitchMenu));
			this.configureTitleBar(toolBarManager);
			if (bar == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return bar;
			}
		}
	}
}
