package norterex;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;

/**
 * The previous-change and next-change actions of a compare or merge view: they move the caret of
 * the active pane to the start of the block before or after it. They are enabled while there is
 * such a block.
 */
public final class NavigationActions {

	@NotNull
	private final SearchView view;
	@NotNull
	private final NeighbourBlockLocator locator;
	@NotNull
	private final Action3 previous;
	@NotNull
	private final Action3 next;

	private NavigationActions(@NotNull SearchView view) {
		this.view = view;
		this.locator = NeighbourBlockLocator.create(view);
		this.previous = new Action3("Previous Change") {
			@Override
			public void perform() {
				go(locator.findPrevious());
			}

			@Override
			protected boolean isAvailable() {
				return super.isAvailable() && locator.findPrevious() >= 0;
			}
		};
		this.next = new Action3("Next Change") {
			@Override
			public void perform() {
				go(locator.findNext());
			}

			@Override
			protected boolean isAvailable() {
				return super.isAvailable() && locator.findNext() >= 0;
			}
		};
		CaretListener caretListener = new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				refresh();
			}
		};
		final DocumentListener documentListener = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				refresh();
			}

			public void removeUpdate(DocumentEvent e) {
				refresh();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		};
		view.addChangeListener(new Runnable() {
			public void run() {
				refresh();
			}
		});
		for (final SearchPane pane : view.getPanes()) {
			pane.getEditor().addCaretListener(caretListener);
			pane.getEditor().getDocument().addDocumentListener(documentListener);
			pane.getEditor().addPropertyChangeListener("document", new java.beans.PropertyChangeListener() {
				public void propertyChange(java.beans.PropertyChangeEvent event) {
					pane.getEditor().getDocument().addDocumentListener(documentListener);
					refresh();
				}
			});
		}
	}

	/** The locator finds the blocks; the view's blocks are used, so the strategy is not needed. */
	@NotNull
	public static NavigationActions create(@NotNull DiffLocator strategy, @NotNull SearchView view) {
		return new NavigationActions(view);
	}

	private void go(int line) {
		if (line < 0) {
			return;
		}
		SearchPane pane = view.getActivePane();
		pane.showLine(line);
		pane.getEditor().requestFocusInWindow();
	}

	@NotNull
	public Action3 previous() {
		return previous;
	}

	@NotNull
	public Action3 next() {
		return next;
	}

	/** Re-evaluates whether the actions are enabled. */
	public void refresh() {
		previous.refreshState();
		next.refreshState();
	}
}
