package norterex;

import org.jetbrains.annotations.NotNull;

final class StashRoot
        implements BranchItem2
{
    public static StashRoot parse(String uri)
    {
        if (!uri.startsWith("stash://"))
            return null;
        StashRoot root;
        try
        {
            uri = uri.substring("stash://".length());
            int index = uri.indexOf(":");
            if (index <= 0)
                return null;
            root = new StashRoot(new CommitId2(uri.substring(0, index)), uri.substring(index + 1));
        } catch (IllegalArgumentException e)
        {
            return null;
        }
        return root;
    }

    public static String toUrl(StashRoot root)
    {
        return (new StringBuilder()).append("stash://").append(root.ref.getName()).append(":").append(root.stashName).toString();
    }

    public StashRoot(@NotNull CommitId2 ref, @NotNull String stashName)
    {
        this.ref = ref;
        this.stashName = stashName;
        displayName = abbreviate(stashName);
    }

    public String getKey()
    {
        return stashName;
    }

    public String getLabel()
    {
        return displayName;
    }

    public String getName()
    {
        return stashName;
    }

    @Override
    public int hashCode()
    {
        return ref.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null || obj.getClass() != getClass())
        {
            return false;
        } else
        {
            StashRoot other = (StashRoot) obj;
            return CompareUtils2.equalsNullSafe((Object) ref, (Object) other.ref) &&
                    CompareUtils2.equalsNullSafe((Object) stashName, (Object) other.stashName);
        }
    }

    // Quoted, shortened stash message; the part after ": " if present.
    private String abbreviate(@NotNull String stashName)
    {
        // Only the first ": " splits, e.g. "stash@{0}: On main: fix" shows "On main: fix" in
        // quotes, shortened by ChangeSpec.shorten with limit 20.
        int index = stashName.indexOf(": ");
        if (index < 0)
        {
            return (new StringBuilder()).append('"').append(ChangeSpec.shorten(stashName, 20)).append('"').toString();
        } else
        {
            String message = stashName.substring(index + 2);
            return (new StringBuilder()).append('"').append(ChangeSpec.shorten(message, 20)).append('"').toString();
        }
    }

    @NotNull
    private final CommitId2 ref;
    @NotNull
    private final String stashName;
    @NotNull
    private final String displayName;
}
