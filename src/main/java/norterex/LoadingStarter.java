/*
 * Runnable that puts the branch filter into its loading state.
 */
package norterex;

class LoadingStarter
    implements Runnable
{
    final BranchLoadTask owner;

    LoadingStarter(BranchLoadTask owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        this.owner.refFilter.setLoading(true);
    }
}
