/*
 * Runs a find in the active editor and keeps what it needs to repeat it. perform opens a find
 * panel on the editor's selected text, writes the panel's choices back into the preferences, then
 * stores the searcher the panel builds and searches forwards once. The two repeat actions read
 * that same stored searcher, so they stay disabled until one find has been confirmed, and later
 * finds simply replace it.
 */
package norterex;

import java.awt.Toolkit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Find in the active editor: asks for the text to find and finds its next occurrence; the next and
 * previous actions repeat the last search forwards and backwards.
 */
public final class ConflictNavigator extends Action3 {

	@NotNull
	private final ComponentProvider view;
	@NotNull
	private final PreferencesStore preferences;
	@NotNull
	private final DialogOwner owner;
	/**
	 * Null until the first confirmed find; the repeat actions' availability depends on it.
	 */
	@Nullable
	private TextSearcher searcher;
	@NotNull
	private final Action3 nextAction = new RepeatAction(true);
	@NotNull
	private final Action3 previousAction = new RepeatAction(false);

	public ConflictNavigator(@NotNull ComponentProvider view, @NotNull PreferencesStore preferences, @NotNull DialogOwner owner) {
		this.view = view;
		this.preferences = preferences;
		this.owner = owner;
	}

	@NotNull
	public Action3 getNextAction() {
		return nextAction;
	}

	@NotNull
	public Action3 getPreviousAction() {
		return previousAction;
	}

	@Override
	public void perform() {
		EditorContainer editor = view.getActiveEditor();
		if (editor == null) {
			return;
		}
		FindPanel panel = new FindPanel(editor.getSelectedText(), preferences.getOptions(), owner);
		panel.open();
		if (!panel.isConfirmed()) {
			return;
		}
		panel.writeSettings(preferences.getOptions(), preferences.getEditFlags());
		searcher = panel.buildSearcher();
		search(editor, true);
		// Both repeat actions are refreshed here because the searcher has just become non-null;
		// without this they would stay disabled after the first find.
		nextAction.refreshState();
		previousAction.refreshState();
	}

	private void search(@NotNull EditorContainer editor, boolean forwards) {
		// Read once into a local so the whole search uses one searcher even if the field is
		// replaced meanwhile.
		TextSearcher current = searcher;
		if (current == null) {
			return;
		}
		current.findNext(editor, forwards, new SearchCallback() {
			public void onNotFound() {
				Toolkit.getDefaultToolkit().beep();
			}

			// Wrapping past the end (or start) of the text is always accepted without asking.
			public boolean confirmWrap(boolean prependMessage) {
				return true;
			}
		});
	}

	/** Repeats the last search in one direction; enabled once a search was made. */
	private final class RepeatAction extends Action3 {
		private final boolean forwards;

		RepeatAction(boolean forwards) {
			this.forwards = forwards;
			// Runs while the enclosing object is still being built, when searcher is null, so both
			// repeat actions start disabled.
			refreshState();
		}

		@Override
		protected boolean isAvailable() {
			return super.isAvailable() && searcher != null;
		}

		@Override
		public void perform() {
			EditorContainer editor = view.getActiveEditor();
			if (editor != null) {
				search(editor, forwards);
			}
		}
	}
}
