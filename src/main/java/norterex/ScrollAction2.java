/*
 * Keeps the view, preference store and dialog owner given at construction, and on each perform
 * asks the view for its active editor afresh, so the command follows whichever editor is active
 * then.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the find and replace dialog for the active editor.
 */
public final class ScrollAction2 extends Action3 {

	@NotNull
	private final ComponentProvider view;
	@NotNull
	private final PreferencesStore preferences;
	@NotNull
	private final DialogOwner owner;

	public ScrollAction2(@NotNull ComponentProvider view, @NotNull PreferencesStore preferences, @NotNull DialogOwner owner) {
		this.view = view;
		this.preferences = preferences;
		this.owner = owner;
	}

	@Override
	public void perform() {
		EditorContainer editor = view.getActiveEditor();
		// With no active editor the command does nothing.
		if (editor != null) {
			ReplacePanel.show(editor, preferences, owner);
		}
	}
}
