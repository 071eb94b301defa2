package norterex;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The context the actions of a window or view work on. Actions and listeners registered here
 * are refreshed by notifyChanged. The context is locked while a modal dialog opened through the
 * owner from forOwner is showing, and busy while loading. Between begin and end (a transaction,
 * such as a job that changes what the context shows) the refresh is held back until the end.
 */
public class ActionMap2 implements Transaction {

	private final List<Action3> actions = new ArrayList<Action3>();
	private final List<SelectionListener> listeners = new ArrayList<SelectionListener>();
	private int openDialogs;
	private final List showingDialogs = new ArrayList();
	private boolean loading;
	private int transactionDepth;
	private boolean changedInTransaction;

	public ActionMap2() {
	}

	/**
	 * Registers the action; it is refreshed on every change from now on.
	 */
	public void register(@NotNull Action3 action) {
		if (!actions.contains(action)) {
			actions.add(action);
		}
		action.refreshState();
	}

	public void add(@NotNull Action3 action) {
		register(action);
	}

	public void addAction(@NotNull Action3 action) {
		register(action);
	}

	/**
	 * Registers the action and returns it, for registration where it is added to a menu.
	 */
	@NotNull
	public Action3 wrapAction(@NotNull Action3 action) {
		register(action);
		return action;
	}

	public void addListener(@NotNull SelectionListener listener) {
		listeners.add(listener);
	}

	/**
	 * Rebuilds the context, then refreshes the registered actions and listeners.
	 */
	public void notifyChanged() {
		if (transactionDepth > 0) {
			changedInTransaction = true;
			return;
		}
		rebuild();
		for (Action3 action : new ArrayList<Action3>(actions)) {
			action.refreshState();
		}
		for (SelectionListener listener : new ArrayList<SelectionListener>(listeners)) {
			listener.refresh();
		}
	}

	/** Holds back the refresh until the matching end. */
	public void begin() {
		transactionDepth++;
	}

	/** Ends the transaction; the last end refreshes when something changed meanwhile. */
	public void end() {
		if (transactionDepth > 0 && --transactionDepth == 0 && changedInTransaction) {
			changedInTransaction = false;
			notifyChanged();
		}
	}

	/**
	 * Recomputes what the context holds; subclasses with contents override it.
	 */
	void rebuild() {
	}

	public boolean isEmpty() {
		return false;
	}

	/** A dialog stops locking as soon as it is hidden, before its hide event arrives. */
	public boolean isLocked() {
		for (int i = 0; i < showingDialogs.size(); i++) {
			if (((Window)showingDialogs.get(i)).isVisible()) {
				return true;
			}
		}
		return false;
	}

	public boolean isBusy() {
		return loading;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		notifyChanged();
	}

	/**
	 * The dialog owner to hand to the window: it passes dialogs on to the given owner and keeps
	 * this context locked while one of them is showing.
	 */
	@NotNull
	public DialogOwner forOwner(@NotNull final DialogOwner owner) {
		return new DialogOwner() {
			public void attach(ModalDialog dialog) {
				lock(dialog);
				owner.attach(dialog);
			}

			public Window getWindow() {
				return owner.getWindow();
			}
		};
	}

	@NotNull
	public DialogOwner create(@NotNull DialogOwner owner) {
		return forOwner(owner);
	}

	private void lock(final ModalDialog dialog) {
		showingDialogs.add(dialog);
		// Counted from the moment the dialog shows until it is hidden or closed.
		final boolean[] showing = new boolean[1];
		dialog.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				if (!showing[0]) {
					showing[0] = true;
					openDialogs++;
					notifyChanged();
				}
			}

			public void componentHidden(ComponentEvent e) {
				release(showing);
			}
		});
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				showingDialogs.remove(dialog);
				release(showing);
			}
		});
	}

	private void release(boolean[] showing) {
		if (showing[0]) {
			showing[0] = false;
			openDialogs--;
			notifyChanged();
		}
	}
}
