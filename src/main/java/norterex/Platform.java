package norterex;

import java.util.Locale;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * The operating system, JVM and look and feel the program runs on.
 */
public final class Platform {
	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);
	private static final boolean MAC = OS_NAME.startsWith("mac") || OS_NAME.startsWith("darwin");
	private static final boolean WINDOWS = OS_NAME.startsWith("windows");
	private static final boolean LINUX = OS_NAME.startsWith("linux");
	private static final boolean SOLARIS = OS_NAME.startsWith("sunos") || OS_NAME.startsWith("solaris");
	private static final boolean BSD = OS_NAME.contains("bsd") || OS_NAME.startsWith("dragonfly");

	private Platform() {
	}

	public static boolean isMac() {
		return MAC;
	}

	public static boolean isMacOs() {
		return MAC;
	}

	public static boolean isWindows() {
		return WINDOWS;
	}

	public static boolean isLinux() {
		return LINUX;
	}

	public static boolean isSolaris() {
		return SOLARIS;
	}

	public static boolean isBsd() {
		return BSD;
	}

	/** Every platform but Windows. */
	public static boolean isUnix() {
		return !WINDOWS;
	}

	public static boolean isUnixLike() {
		return !WINDOWS;
	}

	public static boolean is64Bit() {
		final String model = System.getProperty("sun.arch.data.model");
		if (model != null) {
			return "64".equals(model);
		}
		return System.getProperty("os.arch", "").contains("64");
	}

	/** Set with -Dnorterex.jna.disabled=true where JNA must not be loaded. */
	public static boolean isJnaUnsupported() {
		return Boolean.getBoolean("norterex.jna.disabled");
	}

	/** Apple's own JVM (which set mrj.version). */
	public static boolean isMacJvm() {
		return MAC && System.getProperty("mrj.version") != null;
	}

	/** macOS, or another system under the Aqua look and feel. */
	public static boolean isMacLike() {
		return MAC || isAquaLookAndFeel();
	}

	public static boolean isAquaLookAndFeel() {
		final LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		return lookAndFeel != null && "Mac".equals(lookAndFeel.getID());
	}

	public static boolean isAqua() {
		return isAquaLookAndFeel();
	}

	public static boolean isMacLookAndFeel() {
		return isAquaLookAndFeel();
	}

	public static boolean isNimbusLookAndFeel() {
		final LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		return lookAndFeel != null && "Nimbus".equals(lookAndFeel.getID());
	}

	private static boolean isGtkLookAndFeel() {
		final LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		return lookAndFeel != null && "GTK".equals(lookAndFeel.getID());
	}

	/** Only macOS shows one menu bar for all windows at the top of the screen. */
	public static boolean hasGlobalMenuBar() {
		return MAC && isAquaLookAndFeel();
	}

	/** macOS dialogs show no title of their own. */
	public static boolean isNativeDialogs() {
		return MAC && isAquaLookAndFeel();
	}

	/** Look and feels that leave panels transparent and paint no background of their own. */
	public static boolean needsOpaquePanels() {
		return isGtkLookAndFeel() || isNimbusLookAndFeel();
	}

	public static boolean usesCustomLook() {
		return !isAquaLookAndFeel();
	}

	public static boolean suppressesTitleHighlight() {
		return isAquaLookAndFeel();
	}

	/** Aqua tables keep one selection color whether focused or not. */
	public static boolean isFocusSupported() {
		return !isAquaLookAndFeel();
	}

	/** Whether text may use characters such as the ellipsis; the default Windows fonts lack some. */
	public static boolean useUnicode() {
		return !WINDOWS;
	}

	/** Where file names are in the system's own charset rather than UTF-8 (Windows). */
	public static boolean needsRawPath() {
		return WINDOWS;
	}

	public static boolean isRetina() {
		if (!MAC) {
			return false;
		}
		final Object scale = java.awt.Toolkit.getDefaultToolkit().getDesktopProperty("apple.awt.contentScaleFactor");
		return scale instanceof Number && ((Number)scale).floatValue() >= 2f;
	}

	public static String lineSeparator() {
		return System.getProperty("line.separator");
	}
}
