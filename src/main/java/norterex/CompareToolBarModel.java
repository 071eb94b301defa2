/*
 * Binds a compare window's actions to handlers and builds its toolbar and menu bar from the
 * resulting items. The constructor registers the handlers in a registry chained with the window's
 * ActionMap2: accelerator customization, the StatusIds handlers for the diff panel, HTML export,
 * close and minimize, and save and reload when they apply. It reads the panel through the window's
 * getView, so the window's content must exist before this model is built. createToolBar and
 * createMenuBar both draw on the same items from the superclass.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import org.jetbrains.annotations.NotNull;

final class CompareToolBarModel extends MenuContributor
{
	/**
	 * Static, so one registry is shared by every compare window's model and by its accelerator
	 * customization action.
	 */
	private static final MenuContributorRegistry defaultRegistry = new MenuContributorRegistry();

	private final CompareActionFactory actionFactory;

	public CompareToolBarModel( DialogOwner uiState,
			ContentSupplier styleCache,
			MergeColorSettings diffOptions,
			AbstractCompareWindow view,
			EditorContext leftSide,
			EditorContext rightSide,
			String labelPrefix2,
			@NotNull CompareActionFactory actionFactory,
			@NotNull KeyStrokeMap actionContext,
			@NotNull MainWindow host,
			Action3 controller,
			PreferencesStore compareDriver,
			@NotNull ActionMap2 uiState2 )
	{
		super( actionFactory.getActionMap(), defaultRegistry, actionContext );
		this.actionFactory = actionFactory;

		ActionRegistry actions = ChainedHandler.create( this, uiState2 );
		actions.register( CustomizeAcceleratorsAction.CUSTOMIZE_ID,
				new CustomizeAcceleratorsAction(
						actionFactory.createContext( actionContext ),
						defaultRegistry, uiState
				) );
		// StatusIds adds its handlers to the same registry, bound to this window's panel,
		// comparators and action settings.
		StatusIds.install( view.getView(), styleCache, compareDriver, uiState, actions );

		// Both compare windows pass an empty prefix, so the export labels are the two sides'
		// encoding names as they stand.
		actions.register( CompareActionFactory.EXPORT_HTML,
				new HtmlExportAction( view.getView(), exportColors( diffOptions ),
						labelPrefix2 + leftSide.getEncodingName(),
						labelPrefix2 + rightSide.getEncodingName(),
						uiState ) );

		actions.register( ManagedFrame.closeCommand, host.createCloseAction() );
		actions.register( ManagedFrame.minimizeCommand, host.createMinimizeAction() );

		// TextCompareWindow returns no controller when it does not use text diff, and then save
		// has no handler.
		if( controller != null )
		{
			actions.register( CompareActionFactory.SAVE, controller );
		}

		// Reload only when at least one side has a view model
		CompareReloader reloader = leftSide.getViewModel() == null && rightSide.getViewModel() == null
				? null : new CompareReloader( view );
		if( reloader != null )
		{
			actions.register( CompareActionFactory.REFRESH, reloader );
		}
	}

	/** The colours of an exported diff: those of inserted, removed and changed blocks. */
	private static ExportOptions exportColors( final MergeColorSettings colors )
	{
		// Each method reads the settings at the time it is called, so the colours are not copied
		// into the options.
		return new ExportOptions()
		{
			public java.awt.Color addedColor()
			{
				return colors.getUpperRightColor();
			}

			public java.awt.Color removedColor()
			{
				return colors.getLowerLeftColor();
			}

			public java.awt.Color changedColor()
			{
				return colors.getUpperLeftColor();
			}
		};
	}

	public JComponent createToolBar( Container container )
	{
		// Buttons appear as save, reload, separator, previous and next change, separator, previous
		// and next file.
		ToolbarConfig config = new ToolbarConfig();

		config.addButton( CompareActionFactory.SAVE );
		config.addButton( CompareActionFactory.REFRESH );
		config.addSeparator( false );
		config.addButton( StatusIds.PREV_CHANGE );
		config.addButton( StatusIds.NEXT_CHANGE );

		config.addSeparator( false );
		config.addButton( StatusIds.PREV_FILE );
		config.addButton( StatusIds.NEXT_FILE );

		JToolBar toolBar = ComponentFactory3.addToolBar( "compare", container );
		ToolBarManager manager = ToolBarManager.create( toolBar, ToolBarStyle.DEFAULT );
		config.bindTo( manager, getItems() );
		return toolBar;
	}

	public JMenuBar createMenuBar( MainWindow frame )
	{
		return actionFactory.createMenuBar( getItems(), frame );
	}
}
