/*
 * Builds a search pane inside a container and exposes its editor, view and caret events.
 * buildPanel must run first, because it creates the pane and view through initPane, and the other
 * accessors depend on them. With a toolbar, the pane's scroll pane and a SearchToolbar are laid
 * out side by side in a new panel; without one, the scroll pane is returned on its own.
 */
package norterex;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public final class SearchViewer
	implements ChangeObserver, ComponentProvider
{
	private final SearchHost host;
	private final ToolContext context;
	private final PreferencesStore settings;
	private SearchPane searchPane;
	private SearchView view;

	public SearchViewer(
			SearchHost host, ToolContext context,
				PreferencesStore settings) {
		this.host = host;
		this.context = context;
		this.settings = settings;
	}

	public SearchView getView() {
		return view;
	}

	public LineRange createRange(SearchPane pane, Hint hint) {
		// Always returns null, whatever pane or hint is passed.
		return null;
	}

	public void notifyChanged( )
	{
		searchPane.getEditor( ).refresh( );
	}

	public SearchPane getSearchPane( )
	{
		return searchPane;
	}

	public EditorContainer getActiveEditor() {
		return getTextArea();
	}

	public EditorContainer getTextArea() {
		EditorContainer component = searchPane.getEditor();
		return component;
	}

	public void attach(final PositionListener listener)
	{
		EditorContainer textArea = searchPane.getEditor();
		
		// After the caret listener is hooked, the listener is given position 0, 0 at once, so it
		// has a value before any caret move.
		textArea.addCaretListener(new CaretHandler(this, textArea, listener));
		listener.onPositionChanged(0, 0);
	}

	public JComponent buildPanel(boolean includeToolbar, Container parent)
	{
		if (includeToolbar) {
			JComponent panel = ComponentFactory3.addPanel(parent);

			initPane(panel);

			JScrollPane scrollPane = searchPane.getScrollPane();
			SearchToolbar toolbar = new SearchToolbar(searchPane, panel);
			GridBuilder grid = new GridBuilder(panel);

			grid.addStretchColumn();
			grid.addFixedColumn();
			grid.addStretchRow();
			// The scroll pane fills the stretching first column; the toolbar sits in the fixed
			// column to its right on the same row.
			grid.placeComponent(scrollPane, 0, 0);
			grid.placeComponent(toolbar, 0, 1);
			
			return panel;
		}
		initPane(parent);
		return searchPane.getScrollPane();
	}

	private void initPane(Container container)
	{
		// The pane is created in its container first, then wrapped in the view and given a 600 by
		// 500 preferred size, and the view is initialized last.
		searchPane = SearchPane.create(host, context, settings, container);
		view = new SearchView(searchPane);
		searchPane.getScrollPane().setPreferredSize(new Dimension(600, 500));
		view.initialize();
	}
}
