package norterex;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jetbrains.annotations.NotNull;

/**
 * A progress bar with a text on it, for dialogs that show the progress of one long operation. It
 * is indeterminate from start until the first fraction arrives. Event thread only.
 */
final class ProgressWidget {

	private static final int MAXIMUM = 1000;

	@NotNull
	private final JProgressBar bar = new JProgressBar(0, MAXIMUM);

	/**
	 * The window is the dialog the bar is shown in; showFraction adds the percentage to the text.
	 */
	ProgressWidget(@NotNull Window window, boolean showFraction) {
		bar.setStringPainted(true);
		bar.setString("");
		bar.setFocusable(false);
		this.showFraction = showFraction;
	}

	private final boolean showFraction;
	private String text = "";

	@NotNull
	public JComponent getComponent() {
		return bar;
	}

	public void setText(String text) {
		this.text = text != null ? text : "";
		updateString();
	}

	/**
	 * The fraction done, from 0 to 1.
	 */
	public void setProgress(double fraction) {
		bar.setIndeterminate(false);
		bar.setValue((int) Math.round(Math.max(0.0, Math.min(1.0, fraction)) * MAXIMUM));
		updateString();
	}

	/**
	 * Shows activity until the first fraction arrives.
	 */
	public void start() {
		bar.setValue(0);
		bar.setIndeterminate(true);
	}

	/**
	 * Adds a row holding the bar to the container; stretch lets the bar take the row's width.
	 */
	@NotNull
	public JComponent createRow(boolean stretch, @NotNull Container container) {
		final JPanel row = new JPanel(new BorderLayout());
		row.setOpaque(false);
		row.add(bar, stretch ? BorderLayout.CENTER : BorderLayout.WEST);
		container.add(row);
		return row;
	}

	private void updateString() {
		if (showFraction && !bar.isIndeterminate()) {
			bar.setString(text + (text.length() > 0 ? " " : "") + Math.round(bar.getPercentComplete() * 100) + "%");
		}
		else {
			bar.setString(text);
		}
	}
}
