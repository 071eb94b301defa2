package norterex;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Tests for the installed look and feel.
 */
final class LookAndFeels {
	private LookAndFeels() {
	}

	static boolean isQuaqua() {
		LookAndFeel laf = UIManager.getLookAndFeel();
		return laf != null && laf.getClass().getName().indexOf("Quaqua") >= 0;
	}
}
