/*
 * One row of the branch list. The ref, commit, tracked name and status are fixed, while fields
 * filled in later by the loader can change: ahead/behind counts, tracking remote, selection flag
 * and tag message. An item's identity is its ref alone.
 */
package norterex;

public final class BranchItem
{
    private final Ref2 ref;
    private final ChangeSpec commit;
    private final RefName2 fullRef;
    private final boolean isCurrent;
    private final RepoState status;
    private final boolean isHidden;
    /**
     * The count fields stay null until setCounts runs, so callers must treat null as not yet
     * known.
     */
    private Integer behind;
    private Integer ahead;
    private Integer diverged;
    private boolean selected;
    private RemoteIdentity tracking;
    private String message;

    public BranchItem(Ref2 ref, ChangeSpec commit, RefName2 fullRef, RepoState status,
        boolean isCurrent, boolean isHidden)
    {
        if (ref == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Only local refs may be current and only remote refs may be hidden; Assertions.check
        // enforces both rules.
        Assertions.check(!isCurrent || ref.getRefName().isLocal());
        Assertions.check(!isHidden || ref.getRefName().isRemote());
        this.ref = ref;
        this.commit = commit;
        this.status = status;
        this.fullRef = fullRef;
        this.isCurrent = isCurrent;
        this.isHidden = isHidden;
    }

    /**
     * Hashing and equality use only the ref, so two items for the same ref are equal even when
     * their counts or messages differ. This keeps an item usable as a set or map key while its
     * mutable fields change.
     */
    @Override
    public int hashCode()
    {
        return this.ref.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null || obj.getClass() != BranchItem.class)
        {
            return false;
        }
        BranchItem other = (BranchItem) obj;
        return this.ref.equals(other.ref);
    }

    public Ref2 getRef()
    {
        if (this.ref == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return this.ref;
    }

    public ChangeSpec getCommit()
    {
        return this.commit;
    }

    public Integer getAhead()
    {
        return this.ahead;
    }

    public Integer getBehind()
    {
        return this.behind;
    }

    public Integer getDiverged()
    {
        return this.diverged;
    }

    /**
     * The middle argument, the tracked count, is stored as diverged. For example, setCounts(2, 5,
     * 1) gives ahead 2, diverged 5 and behind 1.
     */
    public void setCounts(int nAhead, int nTracked, int nBehind)
    {
        this.ahead = new Integer(nAhead);
        this.behind = new Integer(nBehind);
        this.diverged = new Integer(nTracked);
    }

    public RefName2 getFullRef()
    {
        return this.fullRef;
    }

    public RepoState getStatus()
    {
        return this.status;
    }

    public boolean isCurrent()
    {
        return this.isCurrent;
    }

    public boolean isHidden()
    {
        return this.isHidden;
    }

    public RemoteIdentity getTracking()
    {
        return this.tracking;
    }

    public void setTracking(RemoteIdentity tracking)
    {
        this.tracking = tracking;
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public String getMessage()
    {
        return this.message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
}
