/*
 * Button whose action hands browsing off to the owning BrowseTextField's onBrowse.
 */
package norterex;

import javax.swing.Icon;

class BrowseAction extends ButtonField {
  final BrowseTextField owner;

  BrowseAction(BrowseTextField owner, Icon icon, String text) {
    super(icon, text);
    this.owner = owner;
  }

  @Override
  protected void onAction() {
    owner.onBrowse();
  }
}
