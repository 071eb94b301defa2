/*
 * Shows the change of the current selection as a unified diff in a read-only text pane, with three
 * lines of context. setCurrent or reload calls load, which asks the subclass for a PreviewProvider
 * and runs it on a daemon thread. The result is handed to the Swing event thread, where
 * PreviewView renders it unless a newer load has started. The generation counter decides this:
 * each load and each close increments it, and a load whose number no longer matches is dropped.
 * The ignore whitespace and ignore case actions only change flags and render the loaded texts
 * again, without a new load.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.eclipse.jgit.diff.Edit;
import org.eclipse.jgit.diff.EditList;
import org.eclipse.jgit.diff.HistogramDiff;
import org.eclipse.jgit.diff.RawText;
import org.eclipse.jgit.diff.RawTextComparator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the changes preview: shows the change of the current selection as a unified diff with
 * three lines of context. The contents load in the background; a newer selection makes an older
 * load's result be dropped. Whitespace and case differences can be ignored.
 */
public abstract class ComparePreviewBase {
	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.preview");
	/**
	 * Lines of unchanged context around each change; two changes at most 2 * CONTEXT lines apart
	 * share one hunk.
	 */
	private static final int CONTEXT = 3;

	private final BuiltinComparators viewContext;
	private final GlobalTextSettings settings;
	private final List listeners = new ArrayList();
	private final PreviewView view = new PreviewView();
	private Object current;
	/**
	 * Incremented by each load and by close; a running load compares its own number against it to
	 * learn it is stale.
	 */
	private int generation;
	private boolean ignoreWhitespace;
	private boolean ignoreCase;
	private Action3 reloadAction;
	private Action3 ignoreWhitespaceAction;
	private Action3 ignoreCaseAction;
	private DockableFrameContent comparePanel;

	protected ComparePreviewBase(BuiltinComparators viewContext, GlobalTextSettings settings) {
		this.viewContext = viewContext;
		this.settings = settings;
	}

	/**
	 * The loader of the change the selection stands for.
	 */
	@NotNull
	protected abstract PreviewProvider createPreview(@NotNull Object selection);

	/**
	 * Called after new content is shown.
	 */
	public abstract void refreshContent();

	@NotNull
	public abstract DockableFrameContent createChangesTab();

	public abstract void configure(ToolbarConfig toolbar, Window2 actions);

	/**
	 * The item offset rows away from the current one (-1 previous, +1 next), selected in the view
	 * it comes from; null when there is none, and Previous / Next Change then move between the
	 * changes of the preview.
	 */
	@Nullable
	public Object fetchItem(int offset) {
		return null;
	}

	public final void addListener(@NotNull Callback2 listener) {
		this.listeners.add(listener);
	}

	public final void removeListener(@NotNull Callback2 listener) {
		this.listeners.remove(listener);
	}

	protected final void fireChanged() {
		// Iterates a copy, so a listener may add or remove listeners while being told.
		for (Iterator i = new ArrayList(this.listeners).iterator(); i.hasNext(); )
			((Callback2) i.next()).onChange();
	}

	@NotNull
	public final PreviewView getPreviewView() {
		return this.view;
	}

	@Nullable
	public final Object getCurrent() {
		return this.current;
	}

	/**
	 * Shows the change of selection (none for null). An unchanged selection is loaded again only
	 * with force.
	 */
	public final void setCurrent(@Nullable Object selection, boolean force) {
		// Equality, not identity, decides whether the selection changed; null equals only null.
		if (!force && (selection == null ? this.current == null : selection.equals(this.current)))
			return;
		this.current = selection;
		// Subclasses that also implement ValueCallback see each accepted selection before its load
		// starts.
		if (this instanceof ValueCallback)
			((ValueCallback) this).accept(selection);
		load();
	}

	public final void reload() {
		load();
	}

	private void load() {
		// Incremented before the null check, so clearing the selection also makes any running load
		// stale.
		final int loadGeneration = ++this.generation;
		final Object selection = this.current;
		if (selection == null) {
			this.view.show(null, null);
			return;
		}
		// Made on the calling thread; only provider.load runs in the background.
		final PreviewProvider provider = createPreview(selection);
		final LoadControl control = new LoadControl() {
			public boolean isCancelled() {
				return loadGeneration != ComparePreviewBase.this.generation;
			}
		};
		// Shown at once and replaced by the content or the error when the load finishes.
		this.view.showMessage("Loading...");
		Thread loader = new Thread(new Runnable() {
			public void run() {
				PreviewContent content = null;
				String error = null;
				try {
					// The provider may poll control to stop early once a newer load has begun.
					content = provider.load(control);
				} catch (Exception e) {
					LOG.debug(e.getMessage(), e);
					// An exception without a message falls back to toString, so the view still
					// gets some text.
					error = e.getMessage() != null ? e.getMessage() : e.toString();
				}
				final PreviewContent loaded = content;
				final String message = error;
				// The view and the listeners are only touched on the Swing event thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Stale results are dropped, so a slow older load cannot overwrite a newer
						// selection.
						if (control.isCancelled())
							return;
						if (message != null)
							ComparePreviewBase.this.view.showMessage(message);
						else
							ComparePreviewBase.this.view.show(provider.getDescriptor(), loaded);
						fireChanged();
						refreshContent();
					}
				});
			}
		}, "Preview loader");
		// Daemon, so a load still running does not keep the JVM alive.
		loader.setDaemon(true);
		loader.start();
	}

	/**
	 * Reloads the preview; enabled while there is something to preview.
	 */
	@NotNull
	public final Action3 getAction() {
		// Made once and reused, so every caller shares the same action and its state.
		if (this.reloadAction == null) {
			this.reloadAction = new Action3("Reload") {
				public void execute() {
					reload();
				}
			};
			this.reloadAction.setDescription("Load the preview again.");
		}
		return this.reloadAction;
	}

	@NotNull
	public final Action3 getIgnoreWhitespaceAction() {
		if (this.ignoreWhitespaceAction == null) {
			this.ignoreWhitespaceAction = new Action3(PreviewTexts.getIgnoreWhitespacesLabel()) {
				public void execute() {
					// Only the flag changes and the loaded texts are rendered again; nothing is
					// loaded.
					ComparePreviewBase.this.ignoreWhitespace = isSelected();
					ComparePreviewBase.this.view.refresh();
				}
			};
			this.ignoreWhitespaceAction.setCheckable(true);
		}
		return this.ignoreWhitespaceAction;
	}

	@NotNull
	public final Action3 getIgnoreCaseAction() {
		if (this.ignoreCaseAction == null) {
			this.ignoreCaseAction = new Action3(PreviewTexts.getIgnoreCaseChangeLabel()) {
				public void execute() {
					ComparePreviewBase.this.ignoreCase = isSelected();
					ComparePreviewBase.this.view.refresh();
				}
			};
			this.ignoreCaseAction.setCheckable(true);
		}
		return this.ignoreCaseAction;
	}

	@NotNull
	public final Action3 createNextAction(DialogOwner owner) {
		return createMoveAction("Next Change", 1);
	}

	@NotNull
	public final Action3 createPreviousAction(DialogOwner owner) {
		return createMoveAction("Previous Change", -1);
	}

	private Action3 createMoveAction(String name, final int offset) {
		return new Action3(name) {
			public void execute() {
				// A subclass that returns an item moves the selection; the default null moves the
				// caret between hunks instead.
				Object item = fetchItem(offset);
				if (item != null)
					ComparePreviewBase.this.setCurrent(item, false);
				else
					ComparePreviewBase.this.view.moveToChange(offset);
			}
		};
	}

	/**
	 * Shows the preview's options in a popup menu over the preview.
	 */
	@NotNull
	public final Action3 createSettingsAction(DialogOwner owner) {
		return new Action3(PreviewSettingsTexts.getPreviewSettingsLabel()) {
			public void execute() {
				JPopupMenu menu = new JPopupMenu();
				menu.add(ButtonFactory.createMenuItem(getIgnoreWhitespaceAction()));
				menu.add(ButtonFactory.createMenuItem(getIgnoreCaseAction()));
				JComponent anchor = ComparePreviewBase.this.view.text;
				// The menu opens at the top left corner of the text pane, and only while the pane
				// is on screen.
				if (anchor.isShowing())
					menu.show(anchor, 0, 0);
			}
		};
	}

	@NotNull
	public final DockableFrameContent getComparePanel() {
		// Built on first use through createChangesTab and kept after that.
		if (this.comparePanel == null)
			this.comparePanel = createChangesTab();
		return this.comparePanel;
	}

	public final void installToolBar(ToolbarConfig toolbar, Window2 actions) {
		configure(toolbar, actions);
	}

	/**
	 * Drops the current selection and any load in progress.
	 */
	public void close() {
		// Bumping the generation makes a load in progress be dropped when it completes; listeners
		// are cleared, so none are told afterwards.
		this.generation++;
		this.current = null;
		this.listeners.clear();
	}

	/**
	 * The text view of the preview.
	 */
	public final class PreviewView {
		final JTextPane text = new JTextPane();
		private FilePath descriptor;
		private PreviewContent content;
		private String message;
		/** Where each change (hunk) starts in the text. */
		private final List changeStarts = new ArrayList();

		PreviewView() {
			this.text.setEditable(false);
			this.text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		}

		/**
		 * Puts the view into panel.
		 */
		public void attach(@NotNull JComponent panel) {
			panel.setLayout(new BorderLayout());
			panel.add(new JScrollPane(this.text), BorderLayout.CENTER);
		}

		/**
		 * The selection shown, as a set of zero or one items.
		 */
		@NotNull
		public Set getSelectedItems() {
			Object selection = ComparePreviewBase.this.current;
			// The empty case is the immutable empty set; otherwise a new one-element HashSet.
			return selection == null ? Collections.emptySet() : new HashSet(Collections.singleton(selection));
		}

		void show(@Nullable FilePath descriptor, @Nullable PreviewContent content) {
			this.descriptor = descriptor;
			this.content = content;
			// Content replaces any loading or error message.
			this.message = null;
			refresh();
		}

		void showMessage(String message) {
			// A message hides any content until the next show.
			this.content = null;
			this.message = message;
			refresh();
		}

		/**
		 * Renders the current content again, with the current options.
		 */
		public void refresh() {
			StyledDocument document = this.text.getStyledDocument();
			// Offsets are rebuilt from scratch by render, so they match the text shown.
			this.changeStarts.clear();
			try {
				document.remove(0, document.getLength());
				// With no content the pane shows the message, or stays empty when there is none.
				if (this.content == null) {
					if (this.message != null)
						document.insertString(0, this.message, null);
					return;
				}
				render(document);
			} catch (BadLocationException e) {
				LOG.error(e.getMessage(), e);
			}
			this.text.setCaretPosition(0);
		}

		private void render(StyledDocument document) throws BadLocationException {
			String leftText = this.content.getLeftText();
			String rightText = this.content.getRightText();
			RawText left = new RawText(toBytes(leftText));
			RawText right = new RawText(toBytes(rightText));
			// For ignore case the diff runs on lowercased copies; lowercasing keeps the line
			// breaks, so line indices still match and the original lines are printed.
			RawText leftKey = ComparePreviewBase.this.ignoreCase ? new RawText(toBytes(leftText.toLowerCase())) : left;
			RawText rightKey = ComparePreviewBase.this.ignoreCase ? new RawText(toBytes(rightText.toLowerCase())) : right;
			// WS_IGNORE_ALL treats lines that differ only in whitespace as equal.
			RawTextComparator comparator = ComparePreviewBase.this.ignoreWhitespace ? RawTextComparator.WS_IGNORE_ALL : RawTextComparator.DEFAULT;
			EditList edits = new HistogramDiff().diff(comparator, leftKey, rightKey);

			SimpleAttributeSet header = new SimpleAttributeSet();
			StyleConstants.setBold(header, true);
			SimpleAttributeSet removed = new SimpleAttributeSet();
			StyleConstants.setBackground(removed, new Color(0xFFE0E0));
			SimpleAttributeSet added = new SimpleAttributeSet();
			StyleConstants.setBackground(added, new Color(0xE0FFE0));
			SimpleAttributeSet hunk = new SimpleAttributeSet();
			StyleConstants.setForeground(hunk, new Color(0x6060A0));

			if (this.descriptor != null)
				append(document, this.descriptor.getPath() + "\n", header);
			// With the ignore options on, texts that differ only in ignored ways also end here.
			if (edits.isEmpty()) {
				append(document, "No differences.\n", null);
				return;
			}
			for (int i = 0; i < edits.size(); ) {
				// One hunk: edits whose context ranges touch.
				int first = i;
				int last = i;
				while (last + 1 < edits.size() && edits.get(last + 1).getBeginA() - edits.get(last).getEndA() <= 2 * CONTEXT)
					last++;
				Edit start = edits.get(first);
				Edit end = edits.get(last);
				// Context is clipped to the bounds of each text.
				int aStart = Math.max(0, start.getBeginA() - CONTEXT);
				int aEnd = Math.min(left.size(), end.getEndA() + CONTEXT);
				int bStart = Math.max(0, start.getBeginB() - CONTEXT);
				int bEnd = Math.min(right.size(), end.getEndB() + CONTEXT);
				// Recorded before the header is appended, so moveToChange lands on the @@ line.
				this.changeStarts.add(Integer.valueOf(document.getLength()));
				// Starts are 1-based and counts are range lengths. Example: one edit with begin 5
				// and end 6 in a 20-line left text gives aStart 2 and aEnd 9, so "-3,7".
				append(document, "@@ -" + (aStart + 1) + "," + (aEnd - aStart) + " +" + (bStart + 1) + "," + (bEnd - bStart) + " @@\n", hunk);
				int a = aStart;
				for (int e = first; e <= last; e++) {
					Edit edit = edits.get(e);
					// Unchanged lines between edits come from the left text; a then skips past the
					// removed range.
					for (; a < edit.getBeginA(); a++)
						append(document, " " + left.getString(a) + "\n", null);
					for (int r = edit.getBeginA(); r < edit.getEndA(); r++)
						append(document, "-" + left.getString(r) + "\n", removed);
					// Added lines come from the right text.
					for (int r = edit.getBeginB(); r < edit.getEndB(); r++)
						append(document, "+" + right.getString(r) + "\n", added);
					a = edit.getEndA();
				}
				// Trailing context up to aEnd.
				for (; a < aEnd; a++)
					append(document, " " + left.getString(a) + "\n", null);
				i = last + 1;
			}
		}

		/**
		 * Moves to the next (direction 1) or previous (-1) change after or before the caret, and
		 * scrolls it into view; stays where it is if there is none.
		 */
		void moveToChange(int direction) {
			int caret = this.text.getCaretPosition();
			int target = -1;
			for (Iterator i = this.changeStarts.iterator(); i.hasNext(); ) {
				int start = ((Integer) i.next()).intValue();
				// changeStarts is ascending: going forward the first start after the caret wins,
				// going back the last start before it. Example: starts 0, 120, 300 with the caret
				// at 120 give 300 forward and 0 back.
				if (direction > 0 ? start > caret && target < 0 : start < caret)
					target = start;
			}
			if (target < 0)
				return;
			this.text.setCaretPosition(target);
			try {
				// modelToView gives null while the pane is not laid out yet; then only the caret
				// moves.
				java.awt.Rectangle area = this.text.modelToView(target);
				if (area != null)
					this.text.scrollRectToVisible(area);
			} catch (BadLocationException e) {
				LOG.error(e.getMessage(), e);
			}
		}

		private void append(StyledDocument document, String line, SimpleAttributeSet style) throws BadLocationException {
			document.insertString(document.getLength(), line, style);
		}

		private byte[] toBytes(String text) {
			try {
				// UTF-8 is a charset every Java platform must support, so the catch is not
				// expected to run.
				return text.getBytes("UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
