package norterex;

/**
 * A command for moving the selected rows up or down.
 *
 */
abstract class MoveAction extends BaseAction {
    private final ListPanel owner;

    /**
     * Creates a new command.
     *
     * @param rowselection2 the selection of rows to move.
     * @param listpanel2 the view to move the selected rows in.
     */
    public MoveAction(RowSelection rowselection2, ListPanel listpanel2) {
        super(rowselection2);
        if (rowselection2 == null)
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        if (listpanel2 == null)
            throw new IllegalArgumentException(
                    "Argument 1 for @NotNull parameter must not be null");
        owner = listpanel2;
    }

    /**
     * owner is final and checked non-null in the constructor, so this exception is never thrown.
     */
    protected final ListPanel getOwner() {
        ListPanel listpanel2 = owner;
        
        if (listpanel2 == null)
            throw new IllegalStateException(
                    "@NotNull method must not return null");
        
        return listpanel2;
    }

}
