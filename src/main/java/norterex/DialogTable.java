/*
 * An accelerators page that routes its messages to the owning dialog's warning area instead of
 * showing them itself.
 */
package norterex;

class DialogTable extends AcceleratorsPage {
    DialogTable(AcceleratorsDialog dialog, DialogOwner settings) {
        super(settings);
        this.dialog = dialog;
    }

    @Override
    protected void setMessage(String messages) {
        this.dialog.setWarning(messages);
    }

    final AcceleratorsDialog dialog;
}
