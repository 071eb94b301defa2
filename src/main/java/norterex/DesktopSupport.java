package norterex;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;

/**
 * Whether the program runs on a desktop that offers the services of the platform.
 */
public final class DesktopSupport {

	private DesktopSupport() {
	}

	public static boolean isAvailable() {
		return !GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported();
	}
}
