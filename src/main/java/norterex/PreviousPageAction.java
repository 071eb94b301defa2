/*
 * Action whose perform moves the owning wizard to its previous enabled page through
 * showPreviousPage.
 */
package norterex;

class PreviousPageAction extends Action3 {

    final WizardPanel owner;

    PreviousPageAction(WizardPanel owner) {
        this.owner = owner;
    }

    public void perform() {
        owner.showPreviousPage();
    }
}
