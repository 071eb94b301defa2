/*
 * Builds an OutputPane on the event thread and records whether its Clear Output action is enabled
 * before any output, after one line is written, and after clearing.
 */
package norterex;

import static org.junit.Assert.*;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * the Output window collects the output of a command, and its Clear Output action empties it.
 */
public class OutputWindowJobTest {

	@Test(timeout = 60000)
	public void clearOutput() throws Exception {
		// Filled inside invokeAndWait and asserted afterwards, so any failing assertion is raised
		// on the test thread.
		final boolean[] enabled = new boolean[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				final OutputPane pane = new OutputPane();
				pane.createOutputPanel();
				final Action3 clear = pane.getClearOutputAction();
				enabled[0] = clear.getAction().isEnabled();
				pane.createPresenter(new PrefixFilter("Stage")).write("git add a.txt\n", false);
				enabled[1] = clear.getAction().isEnabled();
				clear.actionPerformed(null);
				enabled[2] = clear.getAction().isEnabled();
			}
		});
		assertFalse("empty output", enabled[0]);
		assertTrue("output written", enabled[1]);
		assertFalse("output cleared", enabled[2]);
	}
}
