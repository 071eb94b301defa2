package norterex;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.jetbrains.annotations.Nullable;

/**
 * A fixed-width field of a status bar showing a text, an optional icon and a tooltip.
 */
public final class LabelView extends JLabel {

	public LabelView(@Nullable String text) {
		super(text);
	}

	public void setCountText(@Nullable String text) {
		setText(text);
	}

	/** Shows the frame of a running spinner (or a blank icon) next to the text. */
	public void setSpinnerIcon(@Nullable Icon icon) {
		setIcon(icon);
	}

	public void setTooltip(@Nullable String text) {
		setToolTipText(text);
	}

	/** The label itself. */
	public JLabel getComponent() {
		return this;
	}
}
