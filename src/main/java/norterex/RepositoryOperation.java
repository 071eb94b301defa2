/*
 * Base for actions that act on a set of repositories. Enabling and applicability both run the
 * inherited support check and then the subclass's isApplicableTo, using the model's staged changes
 * and selected directories. Performing the action queues a RepositorySetTask, whose
 * OperationRunner later hands the opened repositories to execute.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class RepositoryOperation extends ModelAction
{
    final RepoSource repositories;
    
    protected abstract boolean isApplicableTo(final Set repos, final DirectorySelection selection);
    
    protected abstract void execute(final Set set, final DirectorySelection selection);
    
    protected RepositoryOperation(@NotNull final ChangesModel selection, @NotNull final ActionContext context, @NotNull final RepoSource repositories)
    {
        super(selection, context);
        this.repositories = repositories;
    }
    
    /** The action's name, the title of its messages. */
    public String getTitle()
    {
        return getName();
    }

    protected final void scheduleOperation(@NotNull final ChangesModel model)
    {
        // The task keeps this operation, the context's config as dialog owner, and the model it
        // will read when it runs.
        this.runner.getTasks().add(new RepositorySetTask(this, this.getContext().getConfig(), model));
    }
    
    protected final boolean acceptsSelection(@NotNull final ChangesModel model)
    {
        // Returning early here means isApplicableTo is never called for a model the base class
        // rejects.
        if (!super.isSupported(model)) return false;
        return this.isApplicableTo(model.getStagedChanges(), model.getSelectedDirectories());
    }
    
    @Override
    protected boolean isApplicable(final ActionMap2 map)
    {
        return this.acceptsSelection((ChangesModel)map);
    }
    
    @Override
    protected void performAction(final Object target)
    {
        this.scheduleOperation((ChangesModel)target);
    }
    
    @Override
    protected boolean isEnabled(final Object target)
    {
        return this.acceptsSelection((ChangesModel)target);
    }
}
