/*
 * Select button of BranchFilterPanel; pressing it opens the panel's root menu, passing this button
 * to showMenu.
 */
package norterex;

import javax.swing.Icon;

class SelectBranchesButton extends ButtonField {
    final BranchFilterPanel owner;

    SelectBranchesButton(BranchFilterPanel owner, Icon icon, String text) {
        super(icon, text);
        this.owner = owner;
    }

    @Override
    protected void onAction() {
        this.owner.rootMenu.showMenu(this.getButton());
    }
}
