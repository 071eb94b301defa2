/*
 * Bundles the shared services a ConflictSolverDialog needs into one immutable object: conflict
 * markers, a close confirmer, color and font settings, compare settings, the menu bar, key stroke
 * settings, two preference stores, a history log and window settings. The dialog reads them in its
 * constructor and when it builds its views and actions. Each getter returns the stored reference
 * unchanged.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ConflictSolverContext {
    /**
     * Passed by the dialog to ConflictBlockSelector to recognize the start, middle and end lines
     * of a conflict.
     */
    private final ConflictMarkers markers;
    /**
     * Asked by the dialog's canClose whether a modified, unlocked merge may be closed.
     */
    private final ConflictAcceptor confirmer;
    private final MergeColorSettings viewSettings;
    private final FontSettings fontSettings;
    private final CompareSettings documentSet;
    private final ConflictMenuBar actions;
    private final KeyStrokeMap menuSettings;
    /**
     * Given to the MergePanel, separately from preferences, which goes to ConflictSolverActions.
     */
    private final PreferencesStore uiFactory;
    private final HistoryLog history;
    /**
     * Its layout is applied to the merge panel when the view is built, and the panel's layout is
     * written back when the dialog hides.
     */
    private final WindowSettings selectionModel;
    private final PreferencesStore preferences;

    /**
     * The arguments are stored without checks.
     */
    public ConflictSolverContext(@NotNull ConflictMarkers markers,
                                 @NotNull ConflictAcceptor confirmer,
                                 @NotNull MergeColorSettings viewSettings,
                                 @NotNull FontSettings fontSettings,
                                 @NotNull CompareSettings documentSet,
                                 @NotNull ConflictMenuBar actions,
                                 @NotNull KeyStrokeMap menuSettings,
                                 @NotNull PreferencesStore uiFactory,
                                 @NotNull HistoryLog history,
                                 @NotNull WindowSettings selectionModel,
                                 @NotNull PreferencesStore preferences) {
        this.markers = markers;
        this.confirmer = confirmer;
        this.viewSettings = viewSettings;
        this.fontSettings = fontSettings;
        this.documentSet = documentSet;
        this.actions = actions;
        this.menuSettings = menuSettings;
        this.uiFactory = uiFactory;
        this.history = history;
        this.selectionModel = selectionModel;
        this.preferences = preferences;
    }

    @NotNull
    public ConflictMarkers getMarkers() {
        return markers;
    }

    @NotNull
    public ConflictAcceptor getConfirmer() {
        return confirmer;
    }

    @NotNull
    public MergeColorSettings getViewSettings() {
        return viewSettings;
    }

    @NotNull
    public FontSettings getFontSettings() {
        return fontSettings;
    }

    @NotNull
    public CompareSettings getDocumentSet() {
        return documentSet;
    }

    @NotNull
    public ConflictMenuBar getActions() {
        return actions;
    }

    @NotNull
    public KeyStrokeMap getMenuSettings() {
        return menuSettings;
    }

    @NotNull
    public PreferencesStore getUiFactory() {
        return uiFactory;
    }

    @NotNull
    public HistoryLog getHistory() {
        return history;
    }

    @NotNull
    public WindowSettings getSelectionModel() {
        return selectionModel;
    }

    @NotNull
    public PreferencesStore getPreferences() {
        return preferences;
    }
}
