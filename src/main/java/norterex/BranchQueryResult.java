/*
 * Result of a BranchQueryTask. When applied with a non-null owner, it builds a branch-name
 * validator and a remote validator from the collected names and the head ref, and hands both to
 * the task's publish.
 */
package norterex;

import java.util.Set;

class BranchQueryResult
    implements CommandResult
{
    final Set refs;
    final RefName2 headRef;
    final BranchQueryTask owner;

    BranchQueryResult(BranchQueryTask owner, Set refs, RefName2 headRef)
    {
        this.owner = owner;
        this.refs = refs;
        this.headRef = headRef;
    }

    public void apply(DialogOwner owner)
    {
        if (owner == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        BranchNameValidator validator = AbstractBranchNameValidator.of(this.refs, this.headRef);
        TagNameValidator remoteValidator = AbstractBranchNameValidator.ofRemote(this.refs,
            this.headRef);
        this.owner.publish(validator, remoteValidator);
    }
}
