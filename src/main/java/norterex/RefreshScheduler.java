package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a refresh on the event thread shortly after the last trigger, so a burst of triggers (e.g.
 * typing) causes one refresh.
 */
final class RefreshScheduler {

	private static final int DELAY_MILLIS = 200;

	@NotNull
	private final Timer timer;

	RefreshScheduler(@NotNull final Runnable refresh) {
		this.timer = new Timer(DELAY_MILLIS, new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				refresh.run();
			}
		});
		this.timer.setRepeats(false);
	}

	/**
	 * Restarts the delay; the refresh runs once it has passed without another trigger.
	 */
	public void trigger() {
		timer.restart();
	}
}
