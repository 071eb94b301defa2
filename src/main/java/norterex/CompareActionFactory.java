/*
 * Defines the compare windows' action keys and their menu layout. The constructor builds the file,
 * diff, refresh, navigation and window groups in that order into one menu builder and finishes it,
 * while each item's label, key and icon is created in the shared ActionManager. Each window then
 * gets its own JMenuBar from createMenuBar, and createContext binds a key stroke map to the same
 * builder and actions for accelerator customization.
 */
package norterex;

import java.awt.event.KeyEvent;

import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;

public final class CompareActionFactory
{
	/**
	 * CompareToolBarModel binds SAVE to the window's controller when there is one, EXPORT_HTML to
	 * an HTML export, and REFRESH to a reload when a side has a view model.
	 */
	@NotNull
	public static final ActionKey SAVE = ActionKey.of( "file-save" );
	@NotNull
	public static final ActionKey EXPORT_HTML = ActionKey.of( "file-export-html" );
	@NotNull
	public static final ActionKey REFRESH = ActionKey.of( "view-refresh" );

	/**
	 * Shared by every menu built from this factory, and handed to each toolbar model as its action
	 * map.
	 */
	private final ActionManager actionMap = new ActionManager();
	private final MenuBarBuilder menuBuilder = new MenuBarBuilder();

	public CompareActionFactory()
	{
		menuBuilder.add( createFileGroup() );
		menuBuilder.add( createDiffGroup() );
		menuBuilder.add( createRefreshGroup() );
		menuBuilder.add( createNavGroup() );
		menuBuilder.add( createWindowsGroup() );
		menuBuilder.finish();
	}

	public ActionManager getActionMap()
	{
		return actionMap;
	}

	public JMenuBar createMenuBar( Window2 model, MainWindow handler )
	{
		return menuBuilder.build( model, handler.createMenuRegistrar() );
	}

	@NotNull
	protected AcceleratorBinding createContext( @NotNull KeyStrokeMap keyStrokeMap )
	{
		return new AcceleratorBinding( keyStrokeMap, menuBuilder, actionMap, actionMap.getRegistry() );
	}

	private MenuDefinition createFileGroup()
	{
		MenuDefinition definition = new MenuDefinition( MenuLabels.getFileMenu() );

		// Save gets Ctrl+S and a toolbar icon; export gets neither a key nor an icon.
		addAction( definition, SAVE, ActionTexts.getLabel(), ActionTexts.getDescription() ).
				setKey( KeyEvent.VK_S, KeyModifiers.CTRL ).setIcon( Icons.getIcon(), ActionTexts.getTooltip() );
		addAction( definition, EXPORT_HTML, ActionTexts.getExportLabel(), ActionTexts.getExportDescription() );
		definition.finish();

		ManagedFrame.addCloseItem( definition, actionMap );
		return definition;
	}

	private MenuDefinition createDiffGroup()
	{
		MenuDefinition result = StatusIds.create( MenuLabels.getEditMenu(), true, actionMap );
		result.finish();

		CustomizeAcceleratorsAction.register( result, actionMap );
		return result;
	}

	private MenuDefinition createRefreshGroup()
	{
		MenuDefinition result = new MenuDefinition( MenuLabels.getViewMenu() );
		// Reload is bound to F5 with no modifier, which is the 0 argument.
		addAction( result, REFRESH, ReloadStrings.getName(), ReloadStrings.getDescription() ).setKey( KeyEvent.VK_F5, 0 ).
				setIcon( IconRegistry.getRefreshIcon(), ReloadStrings.getShortLabel() );
		result.finish();

		StatusIds.addItems( result, actionMap );
		return result;
	}

	private MenuDefinition createNavGroup()
	{
		return StatusIds.create( MenuLabels.getGoToMenu(), actionMap );
	}

	private MenuDefinition createWindowsGroup()
	{
		MenuDefinition definition = new MenuDefinition( MenuLabels.getWindowMenu() );
		ManagedFrame.addMinimizeItem( definition, actionMap );
		definition.finish();

		// The window group alone gets an id, set after the group is finished.
		definition.setId( "windows" );

		return definition;
	}

	/**
	 * Both steps are needed: the key places the item in the group, while the returned builder of
	 * the new action item lets callers chain a key and an icon.
	 */
	@NotNull
	private MenuItemBuilder addAction( @NotNull MenuDefinition definition, @NotNull ActionKey key, @NotNull String label, @NotNull String tooltip )
	{
		definition.addItem( key );
		return actionMap.createItem( key, label, tooltip );
	}
}
