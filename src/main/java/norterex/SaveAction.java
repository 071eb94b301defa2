/*
 * Save button command that runs the dialog's beforeSave hook before the usual close with the
 * affirmative result.
 */
package norterex;

class SaveAction extends DialogResultCommand {
    final SaveChangesDialog owner;

    SaveAction(SaveChangesDialog owner, String name, int affirmative) {
        super(owner, name, affirmative);
        this.owner = owner;
    }

    @Override
    public void closeDialog() {
        owner.beforeSave();
        super.closeDialog();
    }
}
