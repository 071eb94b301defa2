/*
 * Command that reads every branch name and the current branch, then returns a BranchQueryResult
 * whose apply calls the subclass's publish with validators built from them. Gathering and
 * publishing are split: execute only collects names, and publish runs when the result is applied.
 */
package norterex;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

abstract class BranchQueryTask
    implements CommandExecutor
{
    private final PathResolver2 repository;

    protected abstract void publish(BranchNameValidator validator, TagNameValidator remoteValidator);

    protected BranchQueryTask(PathResolver2 repository)
    {
        if (repository == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.repository = repository;
    }

    /**
     * All four arguments are required; the source opens the repository for this task's path
     * resolver.
     */
    public CommandResult execute(RepoSource source, ProgressReporter reporter, CancelToken monitor, DialogOwner owner)
        throws RefException
    {
        if (source == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (reporter == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (monitor == null)
        {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (owner == null)
        {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        CommandParams params = source.open(this.repository);
        try
        {
            BranchOperations ops = params.getBranchOperations();
            RefName2 current = ops.getCurrentBranch();
            // A HashSet is used, so a name reported twice is kept only once.
            Set names = new HashSet();
            for (Ref2 ref : (List<Ref2>) ops.getBranches())
            {
                names.add(ref.getRefName());
            }
            return new BranchQueryResult(this, names, current);
        }
        finally
        {
            // Params are released even when reading branches throws a RefException.
            params.release();
        }
    }

}
