package norterex;

/**
 * A base implementation of a command that can be applied to a selection.
 *
 */
public abstract class BaseAction extends Command {
    /** Creates a command that can be applied to the given selection.
     *
     * @param selection the selection to apply the command to.
     */
    protected BaseAction(RowSelection selection) {
        super(selection);
        if (selection == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
    }

    /**
     * Returns whether this command is applicable to the given selection.
     *
     * @param rowselection2 the selection to check.
     * @return true if this command is applicable to the given selection;
     * otherwise, false.
     */
    protected boolean isApplicable(RowSelection rowselection2) {
        if (rowselection2 == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");

        // Applicability follows the selection's enabled state; subclasses may add conditions.
        return rowselection2.isEnabled();
    }

    @Override
    protected boolean isTransferable(Object iobject) {
        return isApplicable((RowSelection) iobject);
    }

}
