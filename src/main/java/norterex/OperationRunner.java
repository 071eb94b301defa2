/*
 * Runs a scheduled repository operation on its opened repositories. It first rechecks that the
 * operation still applies to them and to the current directory selection, and shows a warning
 * instead of running when it does not.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

class OperationRunner implements Executable
{
    final Set repositories;
    final RepositorySetTask task;
    
    OperationRunner(final RepositorySetTask task, final Set repositories)
    {
        this.task = task;
        this.repositories = repositories;
    }
    
    public void execute(@NotNull final DialogOwner owner)
    {
        // The directory selection is read from the model now, at execution, and the same value is
        // used for both the check and the run.
        final DirectorySelection selection = this.task.selection.getSelectedDirectories();
        if (!this.task.operation.isApplicableTo(this.repositories, selection))
        {
            DialogFacade.showWarning(this.task.operation.getTitle(), "Operation is not applicable anymore on the selected repositories.", "After refreshing Git meta information from file system, the operation has been found to be not applicable anymore.", false, owner);
            return;
        }
        this.task.operation.execute(this.repositories, selection);
    }
}
