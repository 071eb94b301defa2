/*
 * Dialog base that creates its OK and Cancel actions lazily and reuses them; dismissing closes
 * with result 2.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class StandardDialog extends ButtonedDialogPanel {

    protected StandardDialog(@NotNull DialogOwner owner) {
        super(owner);
    }

    private Action3 okAction;

    protected Action3 getOkAction() {
        // The action is created on first request and the same instance is returned afterwards, so
        // its title is set only once.
        if (okAction == null) {
            okAction = new OkAction(this);
            this.okAction.setTitle(DialogStrings.getOk());
        }
        return okAction;
    }

    /** Same as {@link #getOkAction()}. */
    protected Action3 getOkButton() {
        return getOkAction();
    }

    /**
     * These getters, like getOkButton, all return the same OK action instance.
     */
    protected Action3 getInstructions() {
        return getOkAction();
    }

    protected Action3 getHeader() {
        return getOkAction();
    }

    protected Action3 getFindAction() {
        return getOkAction();
    }

    protected Action3 getFocusReturnComponent() {
        return getOkAction();
    }

    protected Action3 getOpenAction() {
        return getOkAction();
    }

    private Action3 cancelAction;

    protected Action3 getCancelAction() {
        if (cancelAction == null) {
            // Cancel closes with result 1, distinct from the 2 that dismiss passes.
            this.cancelAction = new DialogResultCommand(this, DialogStrings.getCancel(), 1);
        }
        return cancelAction;
    }

    protected void dismiss() {
        this.close(2);
    }
}
