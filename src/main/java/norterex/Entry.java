package norterex;

/**
 * Marker interface that adds no members to Node.
 */
public interface Entry {

    /** The file's path and kind. */
    FileInfo getFile();

    /** The repository the file belongs to. */
    ConfirmingDialogListener getGroup();
}
