/*
 * Menu action that empties the remembered cloned-URL history and rebuilds the URL field's popup
 * menu from the same settings.
 */
package norterex;

final class ClearHistoryItem extends Action3 {
  final PathSettings source;
  final HostingProviders sourceProvider;
  final Attributes services;
  final PopupOptionsPanel combo;
  final DialogOwner owner;

  ClearHistoryItem(String name,
    PathSettings source, HostingProviders sourceProvider, Attributes services,
    PopupOptionsPanel combo, DialogOwner owner) {
    super(name);

    this.source = source;
    this.sourceProvider = sourceProvider;
    this.services = services;
    this.combo = combo;
    this.owner = owner;
  }
              
  @Override
  public void performAction() {
    source.clearClonedUrls();

    // Once the list is empty, rebuilding leaves out both the recent entries and the Clear History
    // item.
    RepositoryPage.populateHistoryMenu(source, sourceProvider, services, combo, owner);
  }
}
