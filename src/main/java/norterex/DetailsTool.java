/*
 * Dockable tool wrapping a DetailsPanel. The panel's scroll pane is the centre component and its
 * inner panel is the tag. createComponent adds a "details" toolbar and configures the title bar
 * with it. The getters read fields set by DetailsPanel.buildLayout, so createTool must have run
 * first.
 */
package norterex;

import java.awt.Container;
import java.util.Collections;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JToolBar;

class DetailsTool extends DockableFrameContent {
	final DetailsPanel details;

	DetailsTool(DetailsPanel details, String name, String title) {
		super(name, title);
		this.details = details;
	}

	public Set getCenterComponents() {
		Set result = Collections.singleton(details.scrollPane);
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	@Override
	public Set getTags() {
		Set result = Collections.singleton(details.panel);
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	@Override
	public JComponent createComponent(Container parent) {
		// A null parent is rejected with IllegalArgumentException before any toolbar is made.
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		
		JToolBar toolBar = ComponentFactory3.addToolBar("details", parent);
		configureTitleBar(ToolBarManager.create(toolBar, ToolBarStyle.DEFAULT));
		if (toolBar == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return toolBar;
	}
}
