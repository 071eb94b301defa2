/*
 * Builds four checkbox images once, at class load, by painting the look and feel's "CheckBox.icon"
 * into bitmaps for each mix of checked and enabled. It hands them out through one shared instance.
 */
package norterex;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

public class CheckBoxIconFactory implements IconProvider2 {

	/**
	 * These fields are set before the instance field below, and they read UIManager during class
	 * initialization. The images therefore match whatever look and feel is installed when the
	 * class first loads.
	 */
	private static final Icon checkedEnabled = createIcon(true, true);
	private static final Icon uncheckedEnabled = createIcon(false, true);
	private static final Icon checkedDisabled = createIcon(true, false);
	private static final Icon uncheckedDisabled = createIcon(false, false);

	private static final CheckBoxIconFactory instance = new CheckBoxIconFactory();

	public static CheckBoxIconFactory getInstance() {
		return instance;
	}

	public Icon getIcon(Object element, boolean selected, boolean hasFocus) {
			// The selected flag picks the enabled pair over the disabled pair; hasFocus picks the
			// checked image over the unchecked one.
			if (selected)
				return hasFocus ? checkedEnabled : uncheckedEnabled;
		return hasFocus ? checkedDisabled : uncheckedDisabled;
	}

	private static Icon createIcon(boolean checked, boolean enabled) {
		Icon defaultCheckBoxIcon = UIManager.getIcon("CheckBox.icon");

        BufferedImage bufferedImage = new BufferedImage(defaultCheckBoxIcon.getIconWidth(), defaultCheckBoxIcon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);

		// The throwaway checkbox carries only the state that paintIcon reads.
		JCheckBox checkBox = new JCheckBox();
		checkBox.setBorderPaintedFlat(true);
		checkBox.setSelected(checked);
		checkBox.setEnabled(enabled);

		Graphics2D graphics = bufferedImage.createGraphics();
		try {
			defaultCheckBoxIcon.paintIcon(checkBox, graphics, 0, 0);
		} finally {
			graphics.dispose();
		}

        return new ImageIcon(bufferedImage);
	}
}
