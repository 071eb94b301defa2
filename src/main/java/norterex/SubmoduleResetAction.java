/*
 * Lets the user reset one selected submodule to the commit its parent repository registers, after
 * a confirmation dialog. isApplicable enables the action only when getSingle yields a directory
 * whose entry is a gitlink with change kind SUBMODULE_MODIFIED or SUBMODULE_CHANGED. perform then
 * hands a SubmoduleResetHandler for that entry to the context's runner, which does the actual
 * work.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks out the commit registered to submodule.
 */
public final class SubmoduleResetAction extends ChangesAction
{
    public static void perform(ActionContext context, @Nullable Change change)
    {
        // If the user declines, the method returns before anything is scheduled on the runner.
        if (!DialogFacade.confirm(SubmoduleStrings.getResetTitle(), SubmoduleStrings.getResetQuestion(change.getPath()), SubmoduleStrings.getResetNote(), SubmoduleStrings.getResetButton(), false,
                context.getOwner())) {
            return;
        }

        // The prefix filter is keyed by the same reset title that the confirmation dialog shows.
        PrefixFilter prefixes = new PrefixFilter(SubmoduleStrings.getResetTitle());

        context.getRunner().run(new SubmoduleResetHandler(change.getEntry(true), context.getOwner()), prefixes);
    }


    public SubmoduleResetAction(ChangesModel controller, ActionContext context)
    {
        super(controller, context);
        controller.addChange(this);
    }


    @Override
    protected boolean isApplicable(@NotNull ChangesModel controller)
    {
        if (!super.isApplicable(controller)) {
            return false;
        }

        // A null from getSingle keeps the action disabled, as does any change kind other than the
        // two submodule kinds.
        Change selected = controller.getSelectedDirectories().getSingle();
        if (selected != null && selected.getEntry(false).getPath().isGitlink()) {
            ChangeKind3 kind = selected.getKind();
            return kind == ChangeKind3.SUBMODULE_MODIFIED || kind == ChangeKind3.SUBMODULE_CHANGED;
        }
        else {
            return false;
        }
    }


    @Override
    protected void perform(@NotNull ChangesModel controller)
    {
        Change selected = controller.getSelectedDirectories().getSingle();
        perform(context, selected);
    }


    protected boolean canHandle(@NotNull ChangesModel changesModel)
    {
        // Delegates to isApplicable, so both checks always give the same answer.
        return isApplicable(changesModel);
    }
}
