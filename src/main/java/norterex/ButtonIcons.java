package norterex;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives icon buttons their icon with the derived states: a faded icon while disabled.
 */
public final class ButtonIcons {

	private ButtonIcons() {
	}

	public static void applyIcon(@Nullable Icon icon, @NotNull AbstractButton button) {
		button.setIcon(icon);
		if (icon instanceof ImageIcon) {
			button.setDisabledIcon(new ImageIcon(javax.swing.GrayFilter.createDisabledImage(((ImageIcon) icon).getImage())));
		}
	}
}
