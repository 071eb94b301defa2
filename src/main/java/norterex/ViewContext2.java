package norterex;

/**
 * Implementations provide layouts, tables and the settings descriptor, plus a reset.
 */
public interface ViewContext2 {
    Preferences2 getWindowLayouts();

    void reset();

    PasswordStoreWrapper getBranchTable();

    HostingProviders getTagTable();

    Attributes getSettingsLayout();

    CredentialStore getLogLayout();

    SettingsDescriptor getDescriptor();

    default SettingsDescriptor getSettingsDescriptor() {
        return getDescriptor();
    }

    /** The program's settings. */
    default Preferences2 getPreferences() {
        return getWindowLayouts();
    }
}
