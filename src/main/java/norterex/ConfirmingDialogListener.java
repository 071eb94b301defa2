package norterex;

/**
 * A group of the Files view, for example a repository, known by an id.
 */
public interface ConfirmingDialogListener {

    /** The key of the group; the object itself unless an implementation says otherwise. */
    default Object getId() {
        return this;
    }
}
