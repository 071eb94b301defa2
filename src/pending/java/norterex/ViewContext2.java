package norterex;

/**
 * Implementations provide layouts, tables and the settings descriptor, plus a reset.
 */
public interface ViewContext2 {
    Preferences2 getWindowLayouts();

    void reset();

    PasswordStoreWrapper getBranchTable();

    TagTable getTagTable();

    Attributes getSettingsLayout();

    LogLayout getLogLayout();

    SettingsDescriptor getDescriptor();

    default SettingsDescriptor getSettingsDescriptor() {
        return getDescriptor();
    }
}
