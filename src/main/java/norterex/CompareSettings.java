/*
 * Holds the merge comparison settings: a lazily created BuiltinComparators for the comparator
 * options and a boolean flag for comparing with the base. It persists both through SettingsWriter
 * and SettingsReader, and createSettingsSchema registers this class under "MergeSettings" with
 * CompareSettingsFactory so that a reader can rebuild it.
 */
package norterex;

public final class CompareSettings implements FlagSource, Settings3 {

    /**
     * Wraps the given instance with a fresh schema from createSettingsSchema;
     * MergeDialogController edits settings through such a wrapper.
     */
    public static ContentSupplier wrap(CompareSettings settings)
    {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        ContentSupplier result = new ContentSupplier(settings, createSettingsSchema());
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    public static SettingsDescriptor createSettingsSchema()
    {
        SettingsRegistry builder = new SettingsRegistry();
        builder.addAll(BuiltinComparators.createDescriptor());
        builder.register("MergeSettings", CompareSettings.class, new CompareSettingsFactory());
        if (builder == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return builder;
    }

    private final BooleanFlag enabledFlag;
    /**
     * Null until first use or a read; go through getCompareSettings, which creates defaults on
     * demand.
     */
    private BuiltinComparators compareSettings;

    public CompareSettings()
    {
        // The flag starts true, so new settings compare with the base.
        enabledFlag = new BooleanFlag(true);
    }

    public boolean isEnabled()
    {
        return getCompareSettings().isEnabled();
    }

    public boolean isIgnoreWhitespace()
    {
        return getCompareSettings().isIgnoreWhitespace();
    }

    public CompareMode getCompareMode()
    {
        CompareMode result = getCompareSettings().getCompareMode();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    public boolean isCompareOption()
    {
        return getCompareSettings().isCompareOption();
    }

    public boolean isCompareWithBase()
    {
        return enabledFlag.get();
    }

    /** The flag the merge highlighting follows: whether both sides are compared with the base. */
    public boolean isFlagged()
    {
        return isCompareWithBase();
    }

    public BuiltinComparators getCompareSettings()
    {
        if (compareSettings == null) {
            compareSettings = new BuiltinComparators();
        }
        BuiltinComparators result = compareSettings;
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    public void setCompareWithBase(boolean enabled)
    {
        enabledFlag.set(enabled);
    }

    public void writeSettings(SettingsWriter writer)
            throws SettingsException
    {
        if (writer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Comparator options are written as a nested entry, and the flag as a plain boolean beside
        // it.
        writer.putSettings("compareSettings", getCompareSettings());
        writer.putBoolean("compareWithBase", enabledFlag.get());
    }

    public void readSettings(SettingsReader reader)
            throws SettingsException
    {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The null default leaves the field null when no nested entry is read, which triggers the
        // fallback below.
        compareSettings = (BuiltinComparators) reader.getSettings("compareSettings", (Settings3) null);
        // The current flag, true for a new instance, is the default when the key is absent.
        setCompareWithBase(reader.getBoolean("compareWithBase", enabledFlag.get()));
        if (compareSettings == null) {
            // no nested compare settings stored: read them from this level
            compareSettings = new BuiltinComparators();
            compareSettings.readSettings(reader);
        }
    }
}
