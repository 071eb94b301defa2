/*
 * Action whose perform reaches the wizard's private onNext through the static access$000 bridge,
 * asking the current page to advance.
 */
package norterex;

class NextPageAction extends Action3 {

    final WizardPanel owner;

    NextPageAction(WizardPanel owner) {
        this.owner = owner;
    }

    public void perform() {
        WizardPanel.access$000(owner);
    }
}
