/*
 * Extends RepositoryContext and ApplyOptionsHolder with accessors for settings, tables and
 * layouts. Its default methods derive further accessors from getWindowLayouts, getTagTable and
 * getDescriptor.
 */
package norterex;

public interface ViewContext2 extends RepositoryContext, ApplyOptionsHolder {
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

    /**
     * Path settings taken from the program settings returned by getWindowLayouts.
     */
    default PathSettings getRevisionCache() {
        return getWindowLayouts().getPathSettings();
    }

    default HostingProviders getRepository() {
        return getTagTable();
    }

    /** The date format and stash apply options of the program's settings. */
    default DateFormatProvider getSession() {
        return getWindowLayouts().getDateFormatSettings();
    }

    /**
     * Stash settings, taken from the action settings of getWindowLayouts.
     */
    default ApplyOptions getApplyOptions() {
        return getWindowLayouts().getActionSettings().getStashSettings();
    }
}
