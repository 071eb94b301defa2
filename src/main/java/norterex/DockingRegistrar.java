package norterex;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Makes a window's main panel, which is not docked, take part in the activation of its docked
 * panels: while the focus is in one of its components (its views or its text fields) it is the
 * active panel under its id, and its title shows whether it is active.
 */
final class DockingRegistrar {

	private DockingRegistrar() {
	}

	static void register(@NotNull final ToggleablePanel panel, @NotNull String id, @NotNull Set focusComponents,
	                     @NotNull Set textComponents, @NotNull final PanelRegistry registry) {
		final DockableFrameContent content = new WorkspaceContent(id, focusComponents);
		registry.register(content);
		final FocusAdapter focusListener = new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				registry.setActive(content);
			}
		};
		addFocusListener(focusComponents, focusListener);
		addFocusListener(textComponents, focusListener);
		registry.addActivationListener(new PanelActivationListener() {
			public void onActiveChanged(FrameContentInfo active) {
				panel.setSelected(active == content);
			}
		});
	}

	private static void addFocusListener(Set components, FocusAdapter listener) {
		for (Iterator it = components.iterator(); it.hasNext();) {
			((Component) it.next()).addFocusListener(listener);
		}
	}

	/** The main panel as the registry sees it: its id, its views as the focus goes to them, the first as its component. */
	private static final class WorkspaceContent extends DockableFrameContent {
		private final Set views;

		WorkspaceContent(String id, Set views) {
			super(id, id);
			this.views = views;
		}

		@Override
		public Set getFocusComponents() {
			return views;
		}

		@Override
		public JComponent createComponent(Container parent) {
			return views.isEmpty() ? getPanel() : (JComponent) views.iterator().next();
		}
	}
}
