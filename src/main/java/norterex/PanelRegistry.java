/*
 * Follows the permanent keyboard focus owner and marks the registered panel that contains it as
 * active, then tells the activation, selection and content listeners, in that order. register
 * installs the focus listener when the first panel comes in, and dispose removes it and forgets
 * the panels. openPanel moves the focus by id and also sets the panel active directly.
 * Copy-on-write lists let panels or listeners be added while a notification loop runs.
 */
package norterex;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The docked panels of a window and which of them is active: the one holding the keyboard focus.
 * Listeners are told when the active panel changes.
 */
public final class PanelRegistry {

	private final List<DockableFrameContent> panels = new CopyOnWriteArrayList<DockableFrameContent>();
	private final List<PanelActivationListener> activationListeners = new CopyOnWriteArrayList<PanelActivationListener>();
	private final List<SelectionListener> selectionListeners = new CopyOnWriteArrayList<SelectionListener>();
	private final List<FrameContentListener> contentListeners = new CopyOnWriteArrayList<FrameContentListener>();
	private final PropertyChangeListener focusListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent event) {
			// The new value is the new permanent focus owner, or null when the focus leaves the
			// window's components.
			focusChanged((Component)event.getNewValue());
		}
	};
	private DockableFrameContent active;

	public void register(@NotNull DockableFrameContent panel) {
		// The listener is added only while the list is empty, so it is installed once; after
		// dispose clears the list, the next registration installs it again.
		if (panels.isEmpty()) {
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", focusListener);
		}
		if (!panels.contains(panel)) {
			panels.add(panel);
		}
	}

	/** Stops following the focus. */
	public void dispose() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", focusListener);
		panels.clear();
	}

	public void addActivationListener(@NotNull PanelActivationListener listener) {
		activationListeners.add(listener);
	}

	public void addListener(@NotNull SelectionListener listener) {
		selectionListeners.add(listener);
	}

	public void addListener(@NotNull FrameContentListener listener) {
		contentListeners.add(listener);
	}

	@Nullable
	public DockableFrameContent getActive() {
		return active;
	}

	/** The id of the active panel, or null. */
	@Nullable
	public String getSelectedId() {
		return active != null ? active.getId() : null;
	}

	/** The id of the active panel, as getSelectedId. */
	@Nullable
	public String getCurrentTab() {
		return getSelectedId();
	}

	/** Moves the focus into the registered panel with the id, which makes it active. */
	public void openPanel(@NotNull String id) {
		for (DockableFrameContent panel : panels) {
			if (id.equals(panel.getId())) {
				DockingController.focusPanel(panel);
				// Setting the panel active here tells listeners at once; the focus event that
				// follows finds it already active and changes nothing.
				setActive(panel);
				return;
			}
		}
		LoggerFactory.getLogger("norterex.layout").warn("no panel '" + id + "'");
	}

	private void focusChanged(@Nullable Component focusOwner) {
		// A null focus owner keeps the last active panel rather than clearing it.
		if (focusOwner == null) {
			return;
		}
		// The first registered panel whose component contains the focus owner wins, and panels
		// without a component are skipped. Focus outside every panel leaves the active one as it
		// is.
		for (DockableFrameContent panel : panels) {
			if (panel.getPanel() != null && SwingUtilities.isDescendingFrom(focusOwner, panel.getPanel())) {
				setActive(panel);
				return;
			}
		}
	}

	public void setActive(@Nullable DockableFrameContent panel) {
		// The check compares references, so setting the current panel again notifies no one.
		if (panel == active) {
			return;
		}
		active = panel;
		for (PanelActivationListener listener : activationListeners) {
			listener.onActiveChanged(panel);
		}
		for (SelectionListener listener : selectionListeners) {
			listener.onTargetChanged(panel);
		}
		for (FrameContentListener listener : contentListeners) {
			listener.onChange(panel);
		}
	}
}
