/*
 * Builds and owns a two-sided compare view: two search panes with toolbars, a bar panel between
 * them, a controller for change navigation and undo, and a main panel guarded by an UpdateLock.
 * The constructor wires both panes into one SearchView model, which the controller, main panel,
 * wheel listener and renderer share, and then applies the expanded layout. setCurrentDiff loads
 * both sides under the update lock, refreshes the controller and schedules a new renderer. setMode
 * lays out the parent component again and notifies every registered LayoutAction.
 */
package norterex;

import java.awt.Dimension;
import java.awt.Window;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class DiffPanel {
	@NotNull
	private final Set listeners;
	@NotNull
	private final JComponent leftComponent;
	@NotNull
	private final JComponent rightComponent;
	@NotNull
	private final BuiltinComparators session;
	@NotNull
	private final HistoryLog viewSettings;
	@NotNull
	private final Attributes toolbarModel;
	@NotNull
	private final JComponent parentComponent;
	private final SearchPane leftPane;
	private final SearchToolbar leftScroll;
	private final SearchPane rightPane;
	private final SearchToolbar rightScroll;
	@NotNull
	private final RepaintScheduler repaintScheduler;
	@NotNull
	private final DiffController controller;
	@NotNull
	private final DiffBarPanel scrollSync;
	@NotNull
	private final SideBlockAction leftSide;
	@NotNull
	private final SideBlockAction rightSide;
	@NotNull
	final SearchView diffModel;
	@NotNull
	private final ComponentProvider mainPanel;
	@NotNull
	private final UpdateLock updateLock;
	/**
	 * Null until setCurrentDiff is first called, so getCurrentDiff and anything exporting it can
	 * see null before then.
	 */
	private DiffEntry currentDiff;
	/**
	 * The constructor sets this through setMode, so a listener added later always has a mode to be
	 * told.
	 */
	private PanelLayout currentMode;
	/**
	 * Replaced by a new renderer on each setCurrentDiff call and handed to the repaint scheduler.
	 */
	private DiffRenderer currentRenderer;

	public DiffPanel(@NotNull JComponent leftComponent, @NotNull JComponent rightComponent, @NotNull BuiltinComparators session, @NotNull FontSettings fontSettings, @NotNull MergeColorSettings colorPalette, @NotNull PreferencesStore preferences, @NotNull HistoryLog viewSettings, boolean showLeftActions, boolean showRightActions, @NotNull Attributes toolbarModel, @NotNull JComponent parentComponent) {
		if (leftComponent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (rightComponent == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (session == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if (fontSettings == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else if (colorPalette == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		} else if (preferences == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		} else if (viewSettings == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		} else if (toolbarModel == null) {
			throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
		} else if (parentComponent == null) {
			throw new IllegalArgumentException("Argument 10 for @NotNull parameter must not be null");
		} else {
			// The listener set must exist before setMode runs at the end of the constructor,
			// because setMode iterates it.
			this.listeners = new HashSet();
			this.leftComponent = leftComponent;
			this.rightComponent = rightComponent;
			this.session = session;
			this.viewSettings = viewSettings;
			this.toolbarModel = toolbarModel;
			this.parentComponent = parentComponent;
			// A single search context, built from the session's options and the font and color
			// settings, is shared by both panes.
			SearchContext searchContext = new SearchContext(session.getOptions(), fontSettings, colorPalette);
			this.leftPane = SearchPane.create(new SearchSpec(true, colorPalette), searchContext, preferences, parentComponent);
			// Editors start disabled; setCurrentDiff later enables each side according to the
			// entry's isLeftEnabled and isRightEnabled.
			this.leftPane.getEditor().setEnabled(false);
			this.leftScroll = new SearchToolbar(this.leftPane, parentComponent);
			this.leftPane.getEditor().initialize();
			DialogLayout.setPreferredSize(this.leftPane.getComponent(), new Dimension(100, 100));
			this.rightPane = SearchPane.createMirrored(new SearchSpec(false, colorPalette), searchContext, preferences, parentComponent);
			this.rightPane.getEditor().setEnabled(false);
			this.rightScroll = new SearchToolbar(this.rightPane, parentComponent);
			this.rightPane.getEditor().initialize();
			DialogLayout.setPreferredSize(this.rightPane.getComponent(), new Dimension(100, 100));
			// Each editor gets a ChangeBlockOp with itself as source and the other editor as
			// target. The left editor's op is labelled Apply Right with leftSide true, and the
			// right editor's is labelled Apply Left with false.
			this.addApplyAction(this.leftPane.getEditor(), this.rightPane.getEditor(), "Apply Right", true);
			this.addApplyAction(this.rightPane.getEditor(), this.leftPane.getEditor(), "Apply Left", false);
			// Needs both panes to exist already. This model is then passed to the bar panel's
			// wheel listener, the controller, the main panel and each renderer.
			this.diffModel = new SearchView(this.leftPane, this.rightPane);
			this.scrollSync = new DiffBarPanel(this.leftPane, this.rightPane, viewSettings, showLeftActions, showRightActions, parentComponent);
			this.controller = DiffController.create(new DiffLocator(), this.diffModel);
			this.mainPanel = NeighbourBlockLocator.create(this.diffModel);
			// The lock wraps the main panel; setCurrentDiff holds it while replacing content, and
			// getUpdateLock exposes it to others.
			this.updateLock = new UpdateLock(this.mainPanel);
			DiffWheelListener.install(this.scrollSync, this.diffModel);
			this.leftSide = new SideBlockAction(this, this.leftPane);
			this.rightSide = new SideBlockAction(this, this.rightPane);
			// Rendering is scheduled on the main panel with the value 250. setCurrentDiff
			// schedules work and refreshViews cancels it.
			this.repaintScheduler = new RepaintScheduler(this.mainPanel, 250);
			// Runs last, after every field is assigned, because setMode passes this panel to the
			// layout and notifies listeners.
			this.setMode(PanelLayout.expandedLayout);
		}
	}

	public ComponentProvider getMainPanel() {
		return this.mainPanel;
	}

	public SearchView getDiffModel() {
		return this.diffModel;
	}

	public void attachCaretListener(PositionListener listener) {
		// One CaretPositionListener serves both editors. The listener is told position 0, 0 at
		// once, so it has a value before any caret moves.
		CaretPositionListener caretListener = new CaretPositionListener(this, listener);
		this.leftPane.getEditor().addCaretListener(caretListener);
		this.rightPane.getEditor().addCaretListener(caretListener);
		listener.onPositionChanged(0, 0);
	}

	public BuiltinComparators getSession() {
		return this.session;
	}

	public void setCurrentDiff(@NotNull DiffEntry diff) {
		if (diff == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.currentDiff = diff;
			// Content is swapped while the lock is held, and the finally block releases it even if
			// setting content or enabling fails.
			this.updateLock.lock();

			try {
				this.leftPane.setContent(diff.getLeftContent());
				this.rightPane.setContent(diff.getRightContent());
				this.leftPane.getEditor().setEnabled(diff.isLeftEnabled());
				this.rightPane.getEditor().setEnabled(diff.isRightEnabled());
			} finally {
				this.updateLock.unlock();
			}

			// Controller refresh and the new renderer come only after the unlock, once both sides
			// hold the new content.
			this.controller.refresh();
			this.currentRenderer = new DiffRenderer(this.diffModel, this.currentDiff, this.session, this.toolbarModel);
			this.repaintScheduler.schedule(this.currentRenderer);
		}
	}

	public HistoryLog getSettings() {
		return this.viewSettings;
	}

	public SearchPane getLeftPane() {
		return this.leftPane;
	}

	public EditorContainer getLeftEditor() {
		return this.leftPane.getEditor();
	}

	public SearchToolbar getLeftScroll() {
		return this.leftScroll;
	}

	public DiffBarPanel getScrollSync() {
		return this.scrollSync;
	}

	public SideBlockAction getLeftSide() {
		return this.leftSide;
	}

	public DiffEntry getCurrentDiff() {
		return this.currentDiff;
	}

	public void setMode(PanelLayout mode) {
		this.currentMode = mode;
		// The layout is applied to the parent, which is then revalidated; its window, when there
		// is one, is repainted so the new arrangement shows.
		mode.layout(this, this.parentComponent);
		this.parentComponent.revalidate();
		Window window = DialogLayout.getWindow(this.parentComponent);
		if (window != null) {
			window.repaint();
		}

		// Listeners hear of the change only after the new layout is in place.
		Iterator listener = this.listeners.iterator();

		while(listener.hasNext()) {
			LayoutAction action = (LayoutAction)listener.next();
			action.onLayoutChange(mode);
		}

	}

	JComponent getLeftComponent() {
		return this.leftComponent;
	}

	JComponent getRightComponent() {
		return this.rightComponent;
	}

	public UpdateLock getUpdateLock() {
		return this.updateLock;
	}

	/**
	 * Undo, redo and the previous and next change actions all come from the controller built in
	 * the constructor.
	 */
	public Action3 getUndoManager() {
		return this.controller.getUndoAction();
	}

	public Action3 getRedoManager() {
		return this.controller.getRedoAction();
	}

	public Action3 getPreviousChangeAction() {
		return this.controller.getPreviousAction();
	}

	public Action3 getNextChangeAction() {
		return this.controller.getNextAction();
	}

	/**
	 * Clears the undo history in both editors and cancels any pending scheduled render.
	 */
	public void refreshViews() {
		this.leftPane.getEditor().clearUndo();
		this.rightPane.getEditor().clearUndo();
		this.repaintScheduler.cancel();
	}

	public void addListener(@NotNull LayoutAction listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.listeners.add(listener);
			// A new listener is told the current mode straight away instead of waiting for the
			// next setMode. Adding the same listener twice keeps one set entry, but it is notified
			// again.
			listener.onLayoutChange(this.currentMode);
		}
	}

	/**
	 * Registers on the source editor a ChangeBlockOp that targets the other editor and carries
	 * this panel, the label and the side flag.
	 */
	private void addApplyAction(EditorContainer source, EditorContainer target, String label, boolean leftSide) {
		source.addAction(new ChangeBlockOp(this, source, target, label, leftSide));
	}

	public SearchPane getRightPane() {
		return this.rightPane;
	}

	public EditorContainer getRightEditor() {
		return this.rightPane.getEditor();
	}

	public SearchToolbar getRightScroll() {
		return this.rightScroll;
	}

	public SideBlockAction getRightSide() {
		return this.rightSide;
	}
}
