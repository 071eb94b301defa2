/*
 * Drives a two-pane compare window: it builds a diff panel with a status bar, then a toolbar model
 * that binds the window's actions, and it runs a comparison whenever the window is attached or
 * asked to reload. The calls depend on order: createContent creates the view, rebuild then builds
 * the toolbar model from it, createPanel and createMenuBar read that model, attach registers
 * actions and the change listener before the first comparison, and hide undoes those
 * registrations. Subclasses decide how a comparison runs and when the window is ready, and hand
 * each result to updateDiff, which refreshes the panel, status bar and title.
 */
package norterex;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class for "Compare Text" and "Compare File" dialogs.
 */
abstract class AbstractCompareWindow extends MenuWindow implements CloseHandler, Callback2
{
	private final EditorContext leftSide;
	private final EditorContext rightSide;
	private final String title;
	private final String labelPrefix;
	private final GlobalTextSettings compareSource;
	private final CompareActionFactory actionFactory;
	private final Attributes settings;

	/**
	 * Created by createContent and null until then; rebuild reads it through getView.
	 */
	private DiffPanel view;
	/**
	 * Created by rebuild; createPanel, createMenuBar, attach and hide all dereference it, so they
	 * must run after rebuild.
	 */
	private CompareToolBarModel actionBinder;

	/**
	 * Wraps each dialog owner passed to setModel, and is handed to the toolbar model as well.
	 */
	private final ActionMap2 uiState = new ActionMap2();
	/**
	 * Owns the status labels: its panel is built once in createContent, and updateDiff binds its
	 * listeners to each new diff.
	 */
	private final ChangeCountTracker changeCounter = new ChangeCountTracker();
	private final PreferencesStore compareDriver;
	private final ListenerRegistry windowRegistry;
	private final ContentSupplier styleCache;
	private final MergeColorSettings diffOptions;
	private final KeyStrokeMap actionContext;

	protected AbstractCompareWindow(
			EditorContext leftSide,
			EditorContext rightSide,
			String title,
			String labelPrefix,
			@Nullable DialogOwner uiState,
			@NotNull BuiltinComparators comparatorRegistry,
			GlobalTextSettings compareSource,
			@NotNull CompareActionFactory actionFactory,
			@NotNull KeyStrokeMap actionContext,
			ListenerRegistry windowRegistry,
			Attributes settings, ViewFactory viewContext )
	{
		// The uiState passed here is the constructor's DialogOwner parameter, which shadows the
		// ActionMap2 field of the same name.
		super( uiState, viewContext );
		this.leftSide = leftSide;
		this.rightSide = rightSide;
		this.title = title;
		this.labelPrefix = labelPrefix;
		this.compareSource = compareSource;
		this.actionFactory = actionFactory;
		this.actionContext = actionContext;
		this.windowRegistry = windowRegistry;
		this.settings = settings;
		// createContent and getComparators cast whatever this supplier returns back to
		// BuiltinComparators.
		styleCache = BuiltinComparators.create( comparatorRegistry );
		// Colour and action settings are fetched once here and shared with the view and the
		// toolbar model.
		diffOptions = compareSource.getColorSettings();
		compareDriver = compareSource.getActionSettings();
	}

	public final void setModified( boolean modified )
	{
		// The modified flag is not stored; it only changes the title and the window's modified mark.
		updateTitle( modified );
	}

	@NotNull
	@Override
	protected final JComponent createContent( Container container )
	{
		JComponent contentPanel = ComponentFactory3.addPanel( container );
		JComponent labelsPanel = ComponentFactory3.addPanel( contentPanel );

		// The two flags are true for a side whose context has a view model, the same null check
		// the subclasses use when marking a side as modified.
		view = new DiffPanel( LabelFactory.create( leftSide.getEncodingName(), labelsPanel ),
				LabelFactory.create( rightSide.getEncodingName(), labelsPanel ),
				( BuiltinComparators ) styleCache.get(),
				compareSource.getFontSettings(), diffOptions,
				compareSource.getActionSettings(), compareSource.getActionSettings(),
				leftSide.getViewModel() != null,
				rightSide.getViewModel() != null, settings, labelsPanel );
		// One Dimension instance sets both panes to 300 by 400, so the two sides start at equal
		// size.
		Dimension dsz = new Dimension( 300, 400 );
		view.getLeftPane().setPreferredSize( dsz );
		view.getRightPane().setPreferredSize( dsz );

		JComponent statusPanel = changeCounter.createPanel( getWindow(), contentPanel );

		// Rows are added as padding, stretch, padding and plain row, so in the single column row 1
		// stretches with the labels panel and row 3 holds the status panel below it.
		GridBuilder builder = new GridBuilder( contentPanel );
		builder.addStretchColumn();
		builder.addDefaultRowPadding();
		builder.addStretchRow();
		builder.addDefaultRowPadding();
		builder.addRow();

		builder.placeComponent( labelsPanel, 1, 0 );
		builder.placeComponent( statusPanel, 3, 0 );

		return contentPanel;
	}

	@Override
	protected void rebuild()
	{
		// Must run after createContent: this model reads the view through getView, and
		// FileCompareWindow's controller takes it too; the controller built here is bound to save
		// only when it is non-null.
		actionBinder = new CompareToolBarModel(
				getModel(), styleCache, diffOptions,
				this, leftSide, rightSide, labelPrefix,
				actionFactory, actionContext,
				getWindow(), createController(),
				compareDriver, uiState );
	}

	@Override
	public final JComponent createPanel( Container container )
	{
		return actionBinder.createToolBar( container );
	}

	@NotNull
	@Override
	protected final JMenuBar createMenuBar()
	{
		return actionBinder.createMenuBar( getWindow() );
	}

	/**
	 * Called once per rebuild; returning null leaves the save action without a handler.
	 */
	protected abstract Action3 createController();

	public void onChange()
	{
		// Callback for the listener registry joined in attach; it only redraws both panes and does
		// not compare again.
		view.refreshViews();
	}

	@Override
	protected final void attach( Container container )
	{
		// The title starts unmodified, and the first comparison runs only after the actions and
		// the change listener are registered.
		updateTitle( false );
		super.attach( container );

		actionBinder.register();
		windowRegistry.addListener( this );

		compare( leftSide, rightSide );
	}

	@Override
	public final boolean canClose( boolean general )
	{
		// Closing is refused while the subclass reports it is not loaded, whatever the general
		// flag is.
		if( !isLoaded() )
		{
			return false;
		}
		return super.canClose( general );
	}

	@Override
	protected final void hide()
	{
		// Undoes attach: the listener and the action registrations are removed after the window is
		// hidden.
		super.hide();
		windowRegistry.removeListener( this );
		actionBinder.unregister();
	}

	@Override
	protected final void setModel( @Nullable DialogOwner model )
	{
		// A non-null owner is wrapped through ActionMap2 before it reaches the superclass; null
		// passes through unchanged.
		super.setModel( model != null ? uiState.create( model ) : null );
	}

	/** Shows the window in the given window state. */
	public final void open( WindowState state )
	{
		display( state );
	}

	@NotNull
	public final DiffPanel getView()
	{
		return view;
	}

	public final void recompare()
	{
		// Reload requests are ignored until the subclass reports it is loaded, so this path starts
		// no comparison while the window is not ready.
		if( !isLoaded() )
		{
			return;
		}

		compare( leftSide, rightSide );
	}

	/** The window's own copy of the comparator settings, which the compare options change. */
	@NotNull
	protected final BuiltinComparators getComparators()
	{
		return ( BuiltinComparators ) styleCache.get();
	}

	/** Remembers the encodings both sides were read with, so their files are read alike next time. */
	protected static void rememberEncodings( @NotNull EncodingStore store, @NotNull EditorContext left, @NotNull EditorContext right )
	{
		// A side without a file is skipped; each stored entry is keyed by the file and holds that
		// side's current encoding.
		if( left.getFile() != null )
		{
			store.put( left.getFile(), left.getEncoding() );
		}
		if( right.getFile() != null )
		{
			store.put( right.getFile(), right.getEncoding() );
		}
	}

	/**
	 * Gates both canClose and recompare.
	 */
	protected abstract boolean isLoaded();

	/**
	 * Called by attach and recompare with this window's own two sides.
	 */
	protected abstract void compare( EditorContext left, EditorContext right );

	/**
	 * Publishes one comparison: the record gets both texts and their ranges, the status bar
	 * listens to it and to the view's caret, the title loses its modified mark, and only then does
	 * the panel show the diff.
	 */
	protected final void updateDiff( boolean leftModified, boolean rightModified, @NotNull ComparisonResult result, @NotNull DiffPanel view )
	{
		DiffRecord diff = new DiffRecord( leftModified, rightModified, result.getLeftText(), result.getRightText() );
		diff.setRanges( result.getLeftRange(), result.getRightRange() );

		changeCounter.bindListeners( view, diff );

		setModified( false );
		view.setCurrentDiff( diff );
	}

	private void updateTitle( boolean modified )
	{
		// Example: title "Diff" becomes "*Diff" when modified; the window is marked modified only
		// while modified.
		setTitle( modified ? '*' + title : title );
		setWindowModified( modified );
	}
}
