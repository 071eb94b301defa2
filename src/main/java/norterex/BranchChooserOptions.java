/*
 * Immutable pair of options for a branch chooser: whether remote refs are included, and which date
 * format provider to use.
 */
package norterex;

public final class BranchChooserOptions
{
    private final boolean includeRemote;
    private final DateFormatProvider filterSettings;

    public BranchChooserOptions(boolean includeRemote, DateFormatProvider filterSettings)
    {
        this.includeRemote = includeRemote;
        this.filterSettings = filterSettings;
    }

    public boolean isIncludeRemote()
    {
        return this.includeRemote;
    }

    public DateFormatProvider getFilterSettings()
    {
        return this.filterSettings;
    }
}
