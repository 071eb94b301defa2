package norterex;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the program's dialogs. The subclass builds the content; show opens the dialog through
 * its owner, which returns when it is closed, and gives the result: 2 for the affirmative
 * action, 1 for cancel, 0 for a plain close. Escape and the window's close box cancel.
 */
public abstract class BaseDialog {
	public static final int RESULT_CLOSED = 0;
	public static final int RESULT_CANCELLED = 1;
	public static final int RESULT_CONFIRMED = 2;

	private final DialogOwner owner;
	private ModalDialog dialog;
	private String title = "";
	private int result;
	private boolean focusEnabled = true;
	private boolean resizable = true;
	private boolean built;
	private WindowState tracker;
	private MnemonicAssigner mnemonics;
	private boolean modal;
	private boolean shown;
	private JComponent initialFocus;

	protected BaseDialog(@NotNull DialogOwner owner) {
		this.owner = owner;
	}

	/**
	 * Adds the dialog's content to parent.
	 */
	public abstract void buildContent(@NotNull Container parent);

	@NotNull
	public DialogOwner getOwner() {
		return this.owner;
	}

	/**
	 * The owner for dialogs opened from this one: they are shown by this dialog's owner, on top
	 * of this dialog.
	 */
	@NotNull
	public DialogOwner getDisplayer() {
		return new DialogOwner() {
			public void attach(ModalDialog child) {
				BaseDialog.this.owner.attach(child);
			}

			public Window getWindow() {
				return BaseDialog.this.dialog != null ? BaseDialog.this.dialog : BaseDialog.this.owner.getWindow();
			}
		};
	}

	public void setTitle(String title) {
		this.title = title != null ? title : "";
		if (this.dialog != null)
			this.dialog.setTitle(this.title);
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Whether the dialog takes the focus when it opens.
	 */
	public void setFocusEnabled(boolean focusEnabled) {
		this.focusEnabled = focusEnabled;
		if (this.dialog != null)
			this.dialog.setAutoRequestFocus(focusEnabled);
	}

	/**
	 * Keeps the dialog at its packed size.
	 */
	public void lockResize() {
		this.resizable = false;
		if (this.dialog != null)
			this.dialog.setResizable(false);
	}

	/**
	 * The dialog window, created on first use.
	 */
	@NotNull
	public ModalDialog getDialog() {
		if (this.dialog == null) {
			this.dialog = ModalDialog.create(this.owner.getWindow());
			this.dialog.setTitle(this.title);
			this.dialog.setResizable(this.resizable);
			this.dialog.setAutoRequestFocus(this.focusEnabled);
			this.dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			this.dialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					cancel();
				}

				public void windowOpened(WindowEvent e) {
					if (initialFocus != null) {
						initialFocus.requestFocusInWindow();
					}
					onOpened();
				}
			});
			JComponent root = this.dialog.getRootPane();
			root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelDialog");
			root.getActionMap().put("cancelDialog", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					cancel();
				}
			});
		}
		return this.dialog;
	}

	/**
	 * The dialog takes its bounds from tracker when it opens and stores them there when it closes.
	 */
	public void setTracker(WindowState tracker) {
		this.tracker = tracker;
	}

	public void setWindowState(WindowState tracker) {
		setTracker(tracker);
	}

	/**
	 * The mnemonic assigner of the dialog's content: the labels and buttons added to it while the
	 * content is built get distinct mnemonics once it is complete.
	 */
	protected MnemonicAssigner getContentPanel() {
		if (this.mnemonics == null)
			this.mnemonics = MnemonicAssigner.create();
		return this.mnemonics;
	}

	public void setDefaultButton(JButton button) {
		getDialog().getRootPane().setDefaultButton(button);
	}

	public void setDefaultButton2(JButton button) {
		setDefaultButton(button);
	}

	/**
	 * Creates the dialog window; its content is built when it is first shown.
	 */
	protected final void initialize() {
		getDialog();
	}

	private void build() {
		if (this.built)
			return;
		this.built = true;
		ModalDialog window = getDialog();
		JPanel content = new JPanel(new java.awt.BorderLayout());
		window.setContentPane(content);
		buildContent(content);
		if (this.mnemonics != null)
			this.mnemonics.assignMnemonics();
		window.pack();
		window.setLocationRelativeTo(this.owner.getWindow());
		if (this.tracker != null)
			this.tracker.apply(window);
	}

	/**
	 * Makes the dialog block every window of the program, not only its owner's.
	 */
	public void setModalFlag() {
		this.modal = true;
	}

	/**
	 * Opens the dialog modally and returns its result once it is closed.
	 */
	public int show() {
		// A job's thread shows its dialogs on the event dispatch thread and waits for the result.
		if (!SwingUtilities.isEventDispatchThread())
			return UiThread.invoke(() -> Integer.valueOf(show())).intValue();
		build();
		resetResult();
		this.shown = true;
		getDialog().applyModal(this.modal);
		this.owner.attach(getDialog());
		return this.result;
	}

	/**
	 * Shows the dialog without blocking the windows behind it.
	 */
	public void open() {
		build();
		resetResult();
		this.shown = true;
		getDialog().applyModal(false);
		getDialog().setVisible(true);
	}

	/** The component that gets the focus when the window opens. */
	public void setInitialFocus(JComponent component) {
		this.initialFocus = component;
	}

	/**
	 * Called when the window has opened.
	 */
	protected void onOpened() {
	}

	protected void resetResult() {
		this.result = RESULT_CLOSED;
	}

	/**
	 * Closes the dialog with the given result.
	 */
	protected void close(int result) {
		this.result = result;
		if (this.dialog != null) {
			if (this.tracker != null)
				this.tracker.capture(this.dialog);
			this.dialog.setVisible(false);
			this.dialog.dispose();
		}
	}

	public void cancel() {
		close(RESULT_CANCELLED);
	}

	public int getResult() {
		return this.result;
	}

	/**
	 * True when the dialog was closed by its affirmative action; shows it first if it was not
	 * shown yet.
	 */
	public boolean isConfirmed() {
		if (!this.shown)
			show();
		return this.result == RESULT_CONFIRMED;
	}
}
