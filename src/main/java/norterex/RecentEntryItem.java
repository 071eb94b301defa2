/*
 * Popup menu item that passes its stored history URL to the entry listener.
 */
package norterex;

final class RecentEntryItem extends Action3 {
  final EntryListener listener;
  final String entry;

  RecentEntryItem(String name,
    EntryListener listener, String entry) {
    super(name);

    this.listener = listener;
    this.entry = entry;
  }

  @Override
  public void performAction() {
    listener.onEntrySelected(entry);
  }
}
