package norterex;

/**
 * A file listed below a directory of the changes model: its path and kind, and its repository.
 */
public interface Entry {

    /** The file's path and kind. */
    FileInfo getFile();

    /** The repository the file belongs to. */
    ConfirmingDialogListener getGroup();
}
