/*
 * Supplies the per-repository ResetModel and the window state used to track the reset dialog.
 */
package norterex;

public interface ResetDialogFactory {

    ResetModel getModel(PathResolver2 pathResolver2);

    WindowState getDialogOptions();
}
