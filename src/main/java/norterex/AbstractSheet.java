package norterex;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Runs background work over a window: the window takes no input while the work runs, the sheet's
 * button can cancel it, and once it is done the subclass shows the result. With requireOk the
 * result waits for the user's OK; otherwise it is shown at once.
 */
public abstract class AbstractSheet {
	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.sheet");

	protected final Window window;
	protected final Sheet dialog = new Sheet();
	private final boolean requireOk;
	private final Attributes executor;
	private String title;
	private String resultText;
	private CancelToken token;
	private boolean running;

	protected AbstractSheet(Window window, boolean requireOk, @NotNull Attributes executor) {
		this.window = window;
		this.requireOk = requireOk;
		this.executor = executor;
	}

	/**
	 * Shows the result: the title and the text under it.
	 */
	protected abstract void onResult(String title, String text);

	/**
	 * Arranges for finish to run on the event thread.
	 */
	protected abstract void scheduleFinish();

	protected abstract void setInputEnabled(boolean enabled);

	/**
	 * Starts event in the background. text is shown when it succeeds; a failure shows its message.
	 * rebind cancels work still running from an earlier call.
	 */
	protected final void showSheet(String title, String text, @NotNull final Event event, boolean rebind) {
		EdtRunner.assertOnEdt();
		if (this.running && rebind && this.token != null)
			this.token.setCancelled(true);
		this.title = title;
		this.resultText = text;
		this.running = true;
		final CancelToken token = this.token = new CancelToken();
		this.dialog.setStatus(title);
		setInputEnabled(false);
		this.executor.execute(new Runnable() {
			public void run() {
				String outcome = AbstractSheet.this.resultText;
				try {
					event.execute(AbstractSheet.this.dialog, token);
				} catch (DetailedException e) {
					LOG.error(e.getMessage(), e);
					outcome = e.getMessage();
				}
				final String result = outcome;
				EdtRunner.runOnEdt(new Runnable() {
					public void run() {
						done(token, result);
					}
				});
			}
		});
	}

	private synchronized void done(CancelToken token, String outcome) {
		if (token != this.token)
			return;
		this.resultText = outcome;
		this.running = false;
		if (!this.requireOk)
			scheduleFinish();
		else
			this.dialog.setStatus(outcome);
	}

	/**
	 * Gives the window its input back and shows the result of the finished work; runs on the event
	 * thread.
	 */
	public void finish() {
		EdtRunner.assertOnEdt();
		setInputEnabled(true);
		onResult(this.title, this.resultText);
	}

	public boolean isRunning() {
		return this.running;
	}

	/**
	 * The sheet's progress display and its button: Cancel while the work runs, OK after it when the
	 * result waits for the user.
	 */
	protected final class Sheet implements ProgressReporter {
		private JButton button;
		private String status = "";

		public void setStatusText(String text) {
			this.status = text;
		}

		public void setProgress(double fraction) {
		}

		public void setStatus(String text) {
			this.status = text;
			if (this.button != null)
				this.button.setToolTipText(text);
		}

		/**
		 * The button row, created in parent; with cancel, a Cancel button stops the running work.
		 */
		public JComponent createButtons(boolean cancel, @NotNull JComponent parent) {
			JComponent row = ComponentFactory3.addPanel(parent);
			this.button = new JButton(cancel ? DialogStrings.getCancel() : DialogStrings.getOk());
			this.button.setToolTipText(this.status);
			this.button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (AbstractSheet.this.running) {
						if (AbstractSheet.this.token != null)
							AbstractSheet.this.token.setCancelled(true);
					} else {
						scheduleFinish();
					}
				}
			});
			row.add(this.button);
			return row;
		}

		/**
		 * Ends the sheet's display.
		 */
		public void close() {
			this.button = null;
		}
	}
}
