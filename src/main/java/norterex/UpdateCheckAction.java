/*
 * Command that runs a forced update check whenever the ChangesModel it listens to sends an event.
 * It passes the stored dialog owner and result handler to UpdateChecker.check, and the constructor
 * registers the action as a listener on that model.
 */
package norterex;

public abstract class UpdateCheckAction extends Command {
    private final UpdateChecker checker;
    private final CheckResultHandler callback;
    private final DialogOwner context;

    public UpdateCheckAction(ChangesModel owner, UpdateChecker checker, CheckResultHandler callback, DialogOwner context) {
        super(owner);
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (checker == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.checker = checker;
        this.callback = callback;
        this.context = context;
        owner.addListener(this);
    }

    protected final void runCheck(ChangesModel owner) {
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The check is always forced here. The user therefore sees a message when checks are
        // disabled in the system properties, and the update settings and timing are bypassed; the
        // owner argument is only null-checked.
        this.checker.check(true, this.context, this.callback);
    }

    @Override
    protected void onEvent(Object event) {
        // The event must be a ChangesModel; anything else throws ClassCastException.
        this.runCheck((ChangesModel) event);
    }
}
