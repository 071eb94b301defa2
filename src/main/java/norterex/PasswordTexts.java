/*
 * Supplies fixed English names, titles, labels and descriptions for the password settings and the
 * master password dialog. Most methods return a constant string. getChangeMasterPasswordLabel
 * passes its title through DialogStrings.withEllipsis, and getNoMasterPasswordWarning builds its
 * text around the password file's path.
 */
package norterex;

import java.io.File;

public class PasswordTexts {

    public static String getPasswordsName() {
        return "Passwords";
    }

    public static String getPasswordsTitle() {
        return "Passwords";
    }

    public static String getMasterPasswordName() {
        return "Master Password";
    }

    public static String getMasterPasswordDescription() {
        return "Configure the master password for the encrypted password store";
    }

    public static String getMasterPasswordInfo() {
        return "The master password is used to protect passwords and passphrases which are used to authenticate with servers.";
    }

    public static String getChangeMasterPasswordTitle() {
        return "Change Master Password";
    }

    public static String getChangeMasterPasswordLabel() {
        return DialogStrings.withEllipsis(getChangeMasterPasswordTitle());
    }

    public static String getChangeMasterPasswordInfo() {
        return "Change or reset the master password for the password store.";
    }

    public static String getUseMasterPasswordLabel() {
        return "Use following master password";
    }

    public static String getMasterPasswordLabel() {
        return "Master Password";
    }

    public static String getRetypeAgainLabel() {
        return "Retype Again";
    }

    public static String getNoMasterPasswordLabel() {
        return "Don't use a master password";
    }

    /**
     * The file is joined by string concatenation, so its toString form appears in the text and a
     * null file prints as null.
     */
    public static String getNoMasterPasswordWarning(File file) {
        return "Not using a master password makes your passwords and passphrases readable for everyone who has access to the password file located at " + file + ". Use this option only if you are sure that this file is safe.";
    }
}
