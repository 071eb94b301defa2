/*
 * Action that opens the preferences dialog without preselecting a page, plus a static open that
 * asks the dialog to show the Git executable page first. createAction sets the action's name and
 * description from PreferencesText.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class PreferencesAction extends Action3 {
    private final ViewContext2 viewContext;
    private final DialogOwner owner;

    public static Action3 createAction(ViewContext2 viewContext, DialogOwner owner) {
        Action3 action = new PreferencesAction(viewContext, owner);
        action.setName(PreferencesText.getTitle());
        action.setDescription(PreferencesText.getDescription());
        return action;
    }

    public static void open(ViewContext2 viewContext, DialogOwner owner) {
        // Passing true makes the dialog select the Git page when it is first shown.
        PreferencesDialog.showDialog(true, viewContext, owner);
    }

    public PreferencesAction(@NotNull ViewContext2 viewContext, @NotNull DialogOwner owner) {
        this.viewContext = viewContext;
        this.owner = owner;
    }

    @Override
    public void execute() {
        PreferencesDialog.showDialog(false, viewContext, owner);
    }
}
