/*
 * Pick an accessor by its return type, since the method names do not follow the types they return.
 * Every member except openView takes no arguments and returns one shared service object.
 */
package norterex;

public interface AppServices {
  GraphActions getTaskRunner();

  KeyStrokeMap getSettings();

  WindowContext getRepositories();

  RepositoryFactory getRepositoryManager();

  RepositoryPool getMenuModel();

  BuiltinComparators getPreferences();

  GlobalTextSettings getCommitCache();

  ContextRepoSource getDialogs();

  IconSource getClipboard();

  BoundsProvider getRemoteManager();

  DateFormatSettings getFrame();

  ListenerRegistry getStatusBar();

  FileStatusCache getFileStatusCache();

  WatcherRegistry getGitCommandFactory();

  FileChangeListener getTagCache();

  MenuItemProvider getBranchCache();

  /**
   * This is the only member that takes arguments: it builds a ComparisonViewFactory from a
   * caller-supplied CommandPanelHost and ViewFactoryProvider.
   */
  ComparisonViewFactory openView(CommandPanelHost host, ViewFactoryProvider factoryProvider);

  PathUpdater getAuthProvider();

  Attributes getGraphModel();

  EncodingStore getIconCache();

  TableUiSettings getCredentials();

  EncodingResolver getEventBus();
}
