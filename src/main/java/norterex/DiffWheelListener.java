package norterex;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollBar;

import org.jetbrains.annotations.NotNull;

/**
 * Lets the mouse wheel over the connection bar scroll the compare: the left pane scrolls, and the
 * right pane follows it.
 */
public final class DiffWheelListener implements MouseWheelListener {

	@NotNull
	private final SearchView view;

	private DiffWheelListener(@NotNull SearchView view) {
		this.view = view;
	}

	/** Connects the bar to the view it draws and scrolls. */
	public static void install(@NotNull DiffBarPanel bar, @NotNull SearchView view) {
		bar.setView(view);
		bar.addMouseWheelListener(new DiffWheelListener(view));
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		SearchPane pane = view.getPane(0);
		JScrollBar bar = pane.getScrollPane().getVerticalScrollBar();
		int amount = e.getUnitsToScroll() * pane.lineHeight();
		bar.setValue(bar.getValue() + amount);
	}
}
