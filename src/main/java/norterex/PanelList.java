/*
 * Collects the panels in the order they are added and hands them out as a read-only view, which
 * shows later additions but can't change the list.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The panels a dialog shows one below the other.
 */
public final class PanelList {

	private final List<JComponent> panels = new ArrayList<JComponent>();

	public void add(@NotNull JComponent panel) {
		panels.add(panel);
	}

	@NotNull
	public List<JComponent> getPanels() {
		return Collections.unmodifiableList(panels);
	}
}
