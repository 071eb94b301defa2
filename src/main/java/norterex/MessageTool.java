/*
 * Dockable tool wrapping a MessagePanel. getContent returns its text area, and createComponent
 * adds a "message" toolbar and configures the title bar with it. textArea is set only in
 * MessagePanel.createTool, so that must run before getContent.
 */
package norterex;

import java.awt.Container;
import java.util.Collections;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JToolBar;

class MessageTool extends DockableFrameContent {
	final MessagePanel panel2;

	MessageTool(MessagePanel panel, String name, String title) {
		super(name, title);
		panel2 = panel;
	}

	public Set getContent() {
		Set result = Collections.singleton(panel2.textArea);
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	@Override
	public JComponent createComponent(Container parent) {
		// A null parent throws IllegalArgumentException before the toolbar is created.
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		
		JToolBar toolBar = ComponentFactory3.addToolBar("message", parent);
		configureTitleBar(ToolBarManager.create(toolBar, ToolBarStyle.DEFAULT));
		if (toolBar == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return toolBar;
	}
}
