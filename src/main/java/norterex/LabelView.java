package norterex;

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

	public void setTooltip(@Nullable String text) {
		setToolTipText(text);
	}
}
