package norterex;

import java.awt.Dimension;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the three panes of a merge view equally wide: each asks for the same width, at least the
 * given one, however long its lines are.
 */
public final class PaneSizer {

	@NotNull
	private final MergePanel panel;
	private final int width;
	@Nullable
	private ComparePreviewLoader loader;

	public PaneSizer(@NotNull MergePanel panel, int width) {
		this.panel = panel;
		this.width = width;
	}

	/** The loader that now fills the panes; the sizes are updated for its content. */
	public void attach(@NotNull ComparePreviewLoader loader) {
		this.loader = loader;
		update();
	}

	@Nullable
	public ComparePreviewLoader getLoader() {
		return loader;
	}

	/** Gives the panes the same preferred width and lays them out again. */
	public void update() {
		JComponent[] scrolls = {panel.getFirstScroll(), panel.getSecondScroll(), panel.getThirdScroll()};
		for (JComponent scroll : scrolls) {
			Dimension size = scroll.getPreferredSize();
			scroll.setPreferredSize(new Dimension(width, size.height));
			scroll.revalidate();
		}
	}
}
