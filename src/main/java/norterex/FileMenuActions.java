package norterex;

import java.awt.event.KeyEvent;

import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;

/**
 * Defines the menus of the file editor window once: File, Edit, Go To and Window, in that order.
 */
public final class FileMenuActions
{
	@NotNull
	public static final ActionKey SAVE_ACTION = ActionKey.of( "file-save" );
	@NotNull
	public static final ActionKey SAVE_AS_ACTION = ActionKey.of( "file-save-as" );
	@NotNull
	public static final ActionKey SELECT_ENCODING_ACTION = ActionKey.of( "file-select-encoding" );

	private final ActionManager menuModel = new ActionManager();
	private final MenuBarBuilder menuBuilder = new MenuBarBuilder();

	public FileMenuActions()
	{
		// Menu bar order follows this add order; finish() must come after the last group.
		menuBuilder.add( createFileGroup() );
		menuBuilder.add( createEditGroup() );
		menuBuilder.add( createNavGroup() );
		menuBuilder.add( createWindowsGroup() );
		menuBuilder.finish();
	}

	@NotNull
	public ActionManager getMenuModel()
	{
		return menuModel;
	}

	/** The menu bar of an editor window, showing the given items. */
	@NotNull
	public JMenuBar buildMenuBar( @NotNull Window2 items, @NotNull MainWindow mainWindow )
	{
		return menuBuilder.build( items, mainWindow.createMenuRegistrar() );
	}

	/** The accelerators of the editor menus, for their customization. */
	@NotNull
	public AcceleratorBinding createEditorMenu( @NotNull KeyStrokeMap keyStrokeMap )
	{
		return new AcceleratorBinding( keyStrokeMap, menuBuilder, menuModel, menuModel.getRegistry() );
	}

	private MenuDefinition createFileGroup()
	{
		MenuDefinition definition = new MenuDefinition( MenuLabels.getFileMenu() );

		// Save is bound to Ctrl+S, Save As to Ctrl+Shift+S.
		addAction( definition, SAVE_ACTION, SaveStrings.saveLabel(), "Save the file." ).
				setKey( KeyEvent.VK_S, KeyModifiers.CTRL ).setIcon( Icons.getIcon(), SaveStrings.saveTooltip() );
		addAction( definition, SAVE_AS_ACTION, DialogStrings.withEllipsis( "Save As" ), "Save the file under another name." ).
				setKey( KeyEvent.VK_S, KeyModifiers.CTRL | KeyEvent.SHIFT_MASK );
		definition.addSeparator();
		addAction( definition, SELECT_ENCODING_ACTION, DialogStrings.withEllipsis( ConflictSolverStrings.getEncodingLabel() ), "Select the encoding the file is read and saved in." );
		definition.finish();

		// The close item is added after the file group is finished.
		ManagedFrame.addCloseItem( definition, menuModel );
		return definition;
	}

	private MenuDefinition createEditGroup()
	{
		MenuDefinition definition = new MenuDefinition( MenuLabels.getEditMenu() );
		EditorActions.addEditShortcuts( definition, menuModel );
		definition.addSeparator();
		EditorActions.addSearchShortcuts( definition, true, menuModel );
		definition.addSeparator();
		EditorActions.addSettingsShortcut( definition, menuModel );
		definition.finish();

		CustomizeAcceleratorsAction.register( definition, menuModel );
		return definition;
	}

	private MenuDefinition createNavGroup()
	{
		MenuDefinition definition = new MenuDefinition( MenuLabels.getGoToMenu() );
		EditorActions.addGotoLineShortcut( definition, menuModel );
		definition.finish();
		return definition;
	}

	private MenuDefinition createWindowsGroup()
	{
		MenuDefinition definition = new MenuDefinition( MenuLabels.getWindowMenu() );
		ManagedFrame.addMinimizeItem( definition, menuModel );
		definition.finish();

		// The id is set after finish().
		definition.setId( "windows" );

		return definition;
	}

	@NotNull
	private MenuItemBuilder addAction( @NotNull MenuDefinition definition, @NotNull ActionKey key, @NotNull String label, @NotNull String tooltip )
	{
		definition.addItem( key );
		return menuModel.createItem( key, label, tooltip );
	}
}
