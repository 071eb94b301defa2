package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.Test;

/**
 * S1: at start the splash window is built on the event thread while the launcher sets the look and
 * feel; the splash's components must find their UI. The start runs in a JVM of its own, where Swing
 * is not set up yet, with an event thread slow to start and a look and feel slow to make its defaults.
 */
public class StartupLookAndFeelTest {

	/** The system look and feel of the started JVM. */
	public static final class SlowLookAndFeel extends MetalLookAndFeel {
		@Override
		public UIDefaults getDefaults() {
			pause(1000);
			return super.getDefaults();
		}
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The splash and the look and feel in the order CommandLineLauncher sets them up. */
	public static void main(String[] args) throws Exception {
		SwingUtilities.invokeLater(() -> pause(300));
		SplashScreen.show();
		new CommandLineLauncher(new String[0]).initLookAndFeel();
		SwingUtilities.invokeAndWait(() -> { });
		System.exit(0);
	}

	@Test(timeout = 60000)
	public void splashIsBuiltWhileTheLookAndFeelIsSet() throws Exception {
		final Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dswing.systemlaf=" + SlowLookAndFeel.class.getName(), "-cp", System.getProperty("java.class.path"),
				StartupLookAndFeelTest.class.getName()).redirectErrorStream(true).start();
		final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(out, 0, process.waitFor());
		assertFalse(out, out.contains("ComponentUI"));
	}
}
