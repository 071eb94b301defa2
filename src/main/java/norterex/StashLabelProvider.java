/*
 * Labels each working-tree choice in StashSelectionDialog by its directory, adding " [already
 * stashed]" when the entry carries a commit id.
 */
package norterex;

import java.io.File;

class StashLabelProvider
    extends AbstractNameProvider<SubmoduleLocation>
{
    final StashSelectionDialog dialog;


    StashLabelProvider( StashSelectionDialog dialog )
    {
        this.dialog = dialog;
    }


    @Override
    protected String describeStash( SubmoduleLocation stash )
    {
        File root = stash.getDirectory();
        return root.toString() +
            (stash.getCommitId() != null ? " [already stashed]" : "");
    }

}
