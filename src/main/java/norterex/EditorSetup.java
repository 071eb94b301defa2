package norterex;

/**
 * What an editor window hands its menu bar: the editor's view and the actions its menus run.
 */
interface EditorSetup {

	Action3 getSaveAction();

	Action3 getSaveAsAction();

	/** Holds the undo and redo actions. */
	DiffController getEditorActions();

	SearchViewer getSearchViewer();

	Action3 getSettingsAction();

	ConflictNavigator getConflictNavigator();

	Action3 getReplaceAction();

	Action3 getGotoLineAction();

	Action3 getSelectEncodingAction();
}
