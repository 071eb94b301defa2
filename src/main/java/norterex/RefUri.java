package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A graph root given by a ref, stored as "ref://" followed by the ref's full name.
 */
final class RefUri
        implements BranchItem2
{
    private static final String PREFIX = "ref://";

    /** Null for a text that is not a ref root. */
    @Nullable
    public static RefUri parse(String uri)
    {
        if (!uri.startsWith(PREFIX))
            return null;
        String name = uri.substring(PREFIX.length());
        if (!RefName2.isValidName(name))
            return null;
        return new RefUri(RefName2.of(name));
    }

    @NotNull
    public static String toUri(RefUri root)
    {
        return PREFIX + root.ref.getFullName();
    }

    @NotNull
    private final RefName2 ref;

    public RefUri(@NotNull RefName2 ref)
    {
        this.ref = ref;
    }

    @NotNull
    public RefName2 getKey2()
    {
        return ref;
    }

    public String getKey()
    {
        return ref.getFullName();
    }

    public String getLabel()
    {
        return ref.getDisplayName();
    }

    public String getName()
    {
        return ref.getShortName();
    }

    @Override
    public int hashCode()
    {
        return ref.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        // Roots with equal refs are equal, matching hashCode, which hashes only the ref.
        return obj != null && obj.getClass() == getClass() && ref.equals(((RefUri) obj).ref);
    }

    @Override
    public String toString()
    {
        return toUri(this);
    }
}
