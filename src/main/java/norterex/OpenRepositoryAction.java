/*
 * Action that opens the ConfigurationTabs dialog. It takes the key map and toolbar config from the
 * settings store, and the actions and main menu from the menu factory. Only when the dialog is
 * confirmed are all menus refreshed and the settings files saved.
 */
package norterex;

final class OpenRepositoryAction extends Action3 {
	private final SettingsStore context;
	private final MenuFactory settings;
	private final DialogOwner callback;

	public OpenRepositoryAction(SettingsStore context, MenuFactory settings, DialogOwner callback) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (settings == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (callback == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else {
			this.context = context;
			this.settings = settings;
			this.callback = callback;
		}
	}

	@Override
	public void run() {
		KeyStrokeMap keyStrokeMap = this.context.getAccelerators().getKeyStrokeMap();
		ToolbarConfig toolbarConfig = this.context.getUiSettings().getToolbarConfig();
		ActionManager actionManager = this.settings.getAccelerators();
		MenuBarBuilder menu = this.settings.getMainMenu();
		boolean accept = new ConfigurationTabs(keyStrokeMap, toolbarConfig, actionManager, menu, this.callback).confirm();
		if (accept) {
			// Refreshing every menu picks up the edited accelerators before the settings are
			// written to disk.
			MenuManager.refreshAll();
			this.context.saveFiles();
		}
	}
}
