/*
 * Command that opens each repository named by the model's staged changes through the operation's
 * repository source. It returns an OperationRunner holding this task and the opened set; the
 * runner's execute rechecks the operation and then runs it.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

class RepositorySetTask extends AbstractCommand
{
    final ChangesModel selection;
    final RepositoryOperation operation;
    
    RepositorySetTask(final RepositoryOperation operation, final DialogOwner config, final ChangesModel selection)
    {
        super(config);
        this.operation = operation;
        this.selection = selection;
    }
    
    @Override
    protected Executable perform(@NotNull final ProgressReporter progress, @NotNull final CancelToken runContext, @NotNull final DialogOwner owner) throws DetailedException
    {
        final Set result = RepositoryEntry2.openEach(this.selection.getStagedChanges(), this.operation.repositories);
        return new OperationRunner(this, result);
    }
}
