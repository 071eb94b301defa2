/*
 * Wizard page whose input is checked by a PageValidator. The validator's events stay off until
 * clearErrors, which WizardPanel.enterPage calls before onEnter, and go off again in onLeave.
 * onStart marks the page as started. onEnter applies the validator, or defers the apply to onStart
 * when it is entered first. onResult clears both flags for the next opening.
 */
package norterex;

public abstract class ValidatedWizardPage extends WizardPage {
    
    private final ActionSet validator;
    private boolean entered;
    private boolean pendingCommit;

    protected ValidatedWizardPage(String name, WizardPanel wizard) {
        super(name, wizard);

        if (name == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (wizard == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

        validator = new PageValidator(this, wizard);
        // Silent until the page is shown (clearErrors).
        validator.setDispatchEvents(false);
    }

    public void onStart() {
        super.onStart();
        validator.refreshValidatedItems();
        entered = true;

        // Runs the apply that an earlier onEnter deferred because it came before onStart.
        if (pendingCommit) validator.apply();
    }

    public void clearErrors() {
        validator.setDispatchEvents(true);
    }

    public void onEnter() {
        super.onEnter();

        // Before onStart the validator's items have not been refreshed, so the apply is deferred.
        if (entered) {
            validator.apply();
        } else {
            pendingCommit = true;
        }

        // Clears any page error through setError(null), then the header's warning title.
        clearError();
        getHost().setHeaderTitle((String) null);
    }

    public void onLeave() {
        // Events stop before the base onLeave runs; clearErrors turns them on again when the page
        // is next entered.
        validator.setDispatchEvents(false);
        super.onLeave();
    }

    public void onResult() {
        super.onResult();
        entered = false;
        pendingCommit = false;
    }

    public ValidatorRegistry getHandler() {
        ValidatorRegistry registrar = validator.getRegistrar();
        if (registrar == null)
            throw new IllegalStateException("@NotNull method must not return null");

        return registrar;
    }

    /**
     * The default accepts every item; PageValidator validates only items for which this returns
     * true.
     */
    protected boolean canAdvance(FormField item) {
        return true;
    }

    /**
     * Hook that PageValidator runs after the base validation of an item succeeds; it may throw
     * ValidationException.
     */
    protected void onCommit() throws ValidationException {
    }

    protected final boolean clearError() {
        return setError((String) null);
    }

    protected final boolean setError(String message) {
        // Returns the result of tryApply; clearError passes null.
        return validator.tryApply(message);
    }
}
