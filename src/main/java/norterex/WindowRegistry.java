/*
 * Shared registry of frames and the dialogs shown over them. Each registered frame gets its own
 * dialog queue and a FrameListDisplayer host. showDialog keeps a dialog at the head of such a
 * queue while show runs, after notifying the listeners.
 */
package norterex;

import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WindowRegistry {
	public static final WindowRegistry instance = new WindowRegistry();

	/**
	 * Maps each registered JFrame to its dialog queue.
	 */
	final Map dialogs = new HashMap();
	final List openWindows = new LinkedList();
    private final List listeners = new LinkedList();
	final List dialogStack = new LinkedList();

    private final DialogOwner defaultHost = new FrameDisplayer(this, null);
    private final WindowListener closeListener = new RegistryWindowListener(this);

	public DialogOwner getDefaultHost() {
		return defaultHost;
	}

	public boolean hasOpenWindows() {
		// Any dialog on the stack, or any open window, makes this true.
		if (dialogStack.size() > 0)
			return true;
        return openWindows.size() > 0;
	}

	public synchronized void addListener(@NotNull ActionCallback listener) {
        // Adding the same listener twice fails this check, as does removing one that is absent.
        Assertions.check(!listeners.contains(listener));
		listeners.add(listener);
	}

	public synchronized void removeListener(@NotNull ActionCallback listener) {
        Assertions.check(listeners.remove(listener));
	}

	public synchronized DialogOwner hostFor(@NotNull ManagedFrame frame) {
		return registerFrame(frame.getFrame());
	}

	public synchronized DialogOwner registerFrame(@NotNull JFrame frame) {
        // A frame can be registered only once; a repeat fails here, before a second close listener
        // is attached.
        Assertions.check(!dialogs.containsKey(frame));
        frame.addWindowListener(closeListener);
		LinkedList dialogQueue = new LinkedList();
        DialogOwner managedFrame = new FrameListDisplayer(this, dialogQueue, frame);
        dialogs.put(frame, dialogQueue);
		return managedFrame;
	}

	public void notifyListeners() {
        ActionCallback[] listenersArray;
        synchronized (this) {
            if (this.listeners.isEmpty()) {
                return;
            }

            listenersArray = new ActionCallback[this.listeners.size()];
            // Copying under the lock lets callbacks run without holding it and add or remove
            // listeners safely.
            listenersArray = (ActionCallback[]) this.listeners.toArray(listenersArray);
        }

        ActionCallback[] snapshot = listenersArray;
        int count = listenersArray.length;

        for(int index = 0; index < count; ++index) {
            ActionCallback listener = snapshot[index];
            listener.execute();
        }

    }

	@Nullable
	final ModalDialog currentDialog() {
		if (dialogStack.size() > 0)
			return (ModalDialog) dialogStack.get(0);

		return null;
	}

	final void showDialog(ModalDialog dialog, @NotNull List dialogQueue) {
		notifyListeners();
		dialogQueue.add(0, dialog);
		try {
			// For a modal dialog show returns only after it closes, so the push and the pop
			// bracket its whole lifetime.
			dialog.show();
		} finally {
			// Pops the head and checks that it is this dialog, so nested dialogs must close
			// innermost first.
			ModalDialog removedDialog = (ModalDialog) dialogQueue.remove(0);
			Assertions.check(removedDialog == dialog);
		}
	}
}
