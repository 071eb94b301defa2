/*
 * Action whose perform calls onBack on its wizard panel, which passes the request on to the
 * current page.
 */
package norterex;

class BackPageAction extends Action3 {

    final WizardPanel owner;

    BackPageAction(WizardPanel owner) {
        this.owner = owner;
    }

    public void perform() {
        owner.onBack();
    }
}
