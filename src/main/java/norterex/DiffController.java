/*
 * Builds the undo, redo, previous-change and next-change actions of a two-pane compare view and
 * keeps whether they are enabled up to date. Undo and redo act on whichever pane's editor is
 * active, then call refresh, which re-evaluates all four actions. Edits, document replacement and
 * focus gained in any pane also call refresh, so the actions follow the pane that currently has
 * focus. The previous and next actions come from NavigationActions, built from the locator
 * strategy.
 */
package norterex;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import org.jetbrains.annotations.NotNull;

/**
 * The edit and navigation actions of a two-way compare view: undo and redo in the active pane,
 * and previous and next change.
 */
public final class DiffController {

	@NotNull
	private final SearchView view;
	@NotNull
	private final NavigationActions navigation;
	@NotNull
	private final Action3 undoAction;
	@NotNull
	private final Action3 redoAction;

	/**
	 * Listeners are added once, here, to the panes the view returns at construction.
	 */
	private DiffController(@NotNull DiffLocator strategy, @NotNull final SearchView view) {
		this.view = view;
		this.navigation = NavigationActions.create(strategy, view);
		this.undoAction = new Action3("Undo") {
			@Override
			public void perform() {
				view.getActiveEditor().undo();
				DiffController.this.refresh();
			}

			@Override
			protected boolean isAvailable() {
				// Enabled only when the base action allows it and the active pane's editor has
				// something to undo, so a focus change can flip it.
				return super.isAvailable() && view.getActiveEditor().canUndo();
			}
		};
		this.redoAction = new Action3("Redo") {
			@Override
			public void perform() {
				view.getActiveEditor().redo();
				DiffController.this.refresh();
			}

			@Override
			protected boolean isAvailable() {
				return super.isAvailable() && view.getActiveEditor().canRedo();
			}
		};
		// Edits and focus changes change what can be undone.
		final UndoableEditListener editListener = new UndoableEditListener() {
			public void undoableEditHappened(UndoableEditEvent e) {
				// Runs after the editor's undo manager took the edit.
				javax.swing.SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DiffController.this.refresh();
					}
				});
			}
		};
		for (final SearchPane pane : view.getPanes()) {
			pane.getEditor().getDocument().addUndoableEditListener(editListener);
			// A replaced document has lost the edit listener, so it is added to the new one;
			// without this, edits to it would stop updating undo and redo.
			pane.getEditor().addPropertyChangeListener("document", new java.beans.PropertyChangeListener() {
				public void propertyChange(java.beans.PropertyChangeEvent event) {
					pane.getEditor().getDocument().addUndoableEditListener(editListener);
					DiffController.this.refresh();
				}
			});
			pane.getEditor().addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					DiffController.this.refresh();
				}
			});
		}
	}

	@NotNull
	public static DiffController create(@NotNull DiffLocator strategy, @NotNull SearchView view) {
		return new DiffController(strategy, view);
	}

	/** Re-evaluates whether the actions are enabled. */
	public void refresh() {
		// Navigation is refreshed with undo and redo because one edit can change both the blocks
		// and the undo history.
		undoAction.refreshState();
		redoAction.refreshState();
		navigation.refresh();
	}

	@NotNull
	public Action3 getUndoAction() {
		return undoAction;
	}

	@NotNull
	public Action3 getRedoAction() {
		return redoAction;
	}

	@NotNull
	public Action3 getPreviousAction() {
		return navigation.previous();
	}

	@NotNull
	public Action3 getNextAction() {
		return navigation.next();
	}
}
