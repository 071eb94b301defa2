/*
 * Base for actions that copy a text label of the single selected file or directory to the
 * clipboard; subclasses pick the label from the entry, and the static factories create the full
 * path, name and path-string variants. Each instance registers with its model on construction, and
 * both enablement checks go through checkEnabled.
 */
package norterex;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

public abstract class PathCopyAction extends BaseModelAction {
    /**
     * Shift+Meta+C and Shift+Alt+Insert; addShortcuts sets both as accelerators of one menu item.
     */
    public static final KeyStroke copyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.SHIFT_MASK | InputEvent.META_MASK);
    public static final KeyStroke pasteKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK);

    @NotNull
    protected abstract String getLabel(@NotNull RepoEntry2 rp);

    public static MenuItemBuilder addShortcuts(MenuItemBuilder builder) {
        builder.setAccelerators(copyKeyStroke, pasteKeyStroke);
        return builder;
    }

    public static Action3 createFullPathAction(ChangesModel model) {
        return new FullPathAction(model);
    }

    public static Action3 createNameAction(ChangesModel model) {
        return new NameAction(model);
    }

    public static Action3 createRelativePathAction(ChangesModel model) {
        return new RelativePathAction(model);
    }

    PathCopyAction(@NotNull ChangesModel model) {
        super(model);
        model.register(this);
    }

    protected final boolean checkEnabled(@NotNull ChangesModel model) {
        if (!super.isApplicable(model))
            return false;

        // Enabled when exactly one directory or exactly one file is selected.
        return model.getSelectedDirectories().isSingleSelection() || model.getSelectedFiles().isSingleSelection();
    }

    protected final void copyToClipboard(@NotNull ChangesModel model) {
        DirectorySelection dir = model.getSelectedDirectories();
        FileSelection file = model.getSelectedFiles();

        // A selected directory takes priority over the file selection, so with both present the
        // directory's entry is copied.
        TreeNode dirChange = dir.getSelected();
        RepoEntry2 entry = dirChange != null
                ? dirChange.getEntry(true)
                : file.getSelectedEntry();

        String name = getLabel(entry);
        DialogLayout.copyToClipboard(name);
    }

    @Override
    protected boolean isApplicable(ActionMap2 screen) {
        return checkEnabled((ChangesModel) screen);
    }

    @Override
    protected void performAction(Object data) {
        copyToClipboard((ChangesModel) data);
    }

    @Override
    protected boolean isEnabled(Object data) {
        return checkEnabled((ChangesModel) data);
    }
}
