/*
 * Dialog base class whose dismiss first runs the subclass's execute step and closes only if that
 * step succeeds.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class ExecutingDialog extends AbstractButtonPanel {

    private final ErrorReporter errorHandler;

    protected abstract void execute() throws ActionException;

    protected ExecutingDialog(@NotNull ErrorReporter errorHandler, @NotNull DialogOwner owner) {
        super(owner);
        this.errorHandler = errorHandler;
    }

    @Override
    public final void dismiss() {
        try {
            execute();
        } catch (ActionException ex) {
            errorHandler.report(ex);
            return;
        }

        this.finish();
    }

    /**
     * Subclasses may override this to act after a successful execute.
     */
    protected void finish() {
        super.dismiss();
    }
}
