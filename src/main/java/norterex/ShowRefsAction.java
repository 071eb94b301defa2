/*
 * Popup action that, when run, passes its two flags to the owning RefFilter's setShowFlags, the
 * first as the local flag and the second as the remote flag.
 */
package norterex;

final class ShowRefsAction extends Action3
{
    private final boolean showRemote;
    private final boolean showOthers;
    final RefFilter owner;

    public ShowRefsAction(RefFilter owner, String name, boolean showRemote, boolean showOthers) {
        this.owner = owner;
        this.showRemote = showRemote;
        this.showOthers = showOthers;
        setName(name);
    }

    @Override
    public void run() {
        owner.setShowFlags(showRemote, showOthers);
    }
}
