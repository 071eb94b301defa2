package norterex;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * How a tool bar shows its actions: icons with the text as tooltip, text below the icons, or
 * plain (flat) icon buttons.
 */
public enum ToolBarStyle implements ItemBuilder {
	DEFAULT,
	ICON_ONLY,
	SMALL_ICONS,
	TEXT_BELOW_ICON,
	PLAIN;

	/** The action value holding the short label that tool bars show below the icon. */
	static final String SHORT_LABEL = "norterex.shortLabel";

	public JComponent build(Action3 action, JToolBar toolBar) {
		final AbstractButton button = action.isCheckable() ? new JToggleButton(action.getAction()) : new JButton(action.getAction());
		button.setFocusable(false);
		button.setRequestFocusEnabled(false);
		button.setRolloverEnabled(true);
		final Icon icon = action.getIcon();
		switch (this) {
			case TEXT_BELOW_ICON:
				button.setVerticalTextPosition(SwingConstants.BOTTOM);
				button.setHorizontalTextPosition(SwingConstants.CENTER);
				if (action.getValue(SHORT_LABEL) != null) {
					button.setHideActionText(true);
					button.setText((String) action.getValue(SHORT_LABEL));
				}
				break;
			case PLAIN:
				// the flat buttons of a title bar
				button.setContentAreaFilled(false);
				// fall through
			default:
				// With an icon the text shows as tooltip only.
				if (icon != null) {
					button.setHideActionText(true);
				}
				break;
		}
		if (button.getToolTipText() == null && action.getTooltip() == null && icon != null) {
			button.setToolTipText(action.getName());
		}
		return ComponentFactory3.attachComponent(button, toolBar);
	}
}
