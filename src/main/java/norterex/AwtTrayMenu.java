package norterex;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.Nullable;

/**
 * The icon of the program in the system tray (AWT), with its popup menu.
 */
final class AwtTrayMenu implements TrayMenu {

	private static final Logger2 log = LoggerFactory.getLogger("sc.systemtray.factory");

	/**
	 * Adds the icon to the tray: the image of the sets that fits the tray best. Null when the tray
	 * refuses it.
	 */
	@Nullable
	static TrayMenu create(@Nullable Set primaryItems, @Nullable Set secondaryItems, @Nullable JPopupMenu popupMenu) {
		try {
			final SystemTray tray = SystemTray.getSystemTray();
			final Dimension size = tray.getTrayIconSize();
			Image image = chooseImage(primaryItems, size);
			if (image == null) {
				image = chooseImage(secondaryItems, size);
			}
			if (image == null) {
				return null;
			}
			final TrayIcon trayIcon = new TrayIcon(image);
			trayIcon.setImageAutoSize(true);
			if (popupMenu != null) {
				trayIcon.setPopupMenu(SystemTrayFactory.toAwtPopupMenu(popupMenu));
			}
			tray.add(trayIcon);
			return new AwtTrayMenu(trayIcon);
		} catch (AWTException e) {
			log.error(e.getMessage(), e);
			return null;
		} catch (UnsupportedOperationException e) {
			log.error(e.getMessage(), e);
			return null;
		}
	}

	/** The smallest image at least as large as the tray's icons, else the largest. */
	@Nullable
	private static Image chooseImage(@Nullable Set icons, Dimension size) {
		if (icons == null) {
			return null;
		}
		ImageIcon best = null;
		for (Iterator it = icons.iterator(); it.hasNext();) {
			final ImageIcon icon = (ImageIcon)it.next();
			if (best == null) {
				best = icon;
				continue;
			}
			final boolean fits = icon.getIconWidth() >= size.width;
			final boolean bestFits = best.getIconWidth() >= size.width;
			if (fits && (!bestFits || icon.getIconWidth() < best.getIconWidth())
				|| !fits && !bestFits && icon.getIconWidth() > best.getIconWidth()) {
				best = icon;
			}
		}
		return best != null ? best.getImage() : null;
	}

	private final TrayIcon trayIcon;

	private AwtTrayMenu(TrayIcon trayIcon) {
		this.trayIcon = trayIcon;
	}

	public void setTooltip(String text) {
		trayIcon.setToolTip(text);
	}

	public void setPopupMenu(JPopupMenu popupMenu) {
		trayIcon.setPopupMenu(SystemTrayFactory.toAwtPopupMenu(popupMenu));
	}

	public void addListener(ActionListener listener) {
		trayIcon.addActionListener(listener);
	}
}
