/*
 * Holds the user name and e-mail from the Git configuration and reads or writes them through a
 * JGit FileBasedConfig, located through the configured git executable. load and save each load the
 * config afresh, so save writes over whatever the file holds at that moment rather than over a
 * cached copy. Either method logs and returns on an unreadable or invalid file.
 */
package norterex;

import java.io.IOException;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.storage.file.FileBasedConfig;

public final class GitUserConfig {
    private static final Logger2 log = LoggerFactory.getLogger("norterex.gitconfig");

    private String userName;
    private String userEmail;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        userName = value;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String value) {
        userEmail = value;
    }

    public void load(GitSettings gitSettings) {
        Diagnostics.record("");
        FileBasedConfig config;
        try {
            config = GitConfigLoader.loadConfig(GitRunner.createFileSystem(gitSettings.getGitExe()));

        } catch (IOException ex) {
            log.error("error loading user config", ex);
            // On failure both fields keep their previous values.
            return;

        } catch (ConfigInvalidException ex) {
            log.error("error loading user config", ex);
            return;
        }

        userName = config.getString("user", null, "name");
        userEmail = config.getString("user", null, "email");
    }

    public void save(GitSettings gitSettings) {
        Diagnostics.record("");
        FileBasedConfig config;
        try {
            config = GitConfigLoader.loadConfig(GitRunner.createFileSystem(gitSettings.getGitExe()));

        } catch (IOException ex) {
            log.error("error loading user config", ex);
            return;

        } catch (ConfigInvalidException ex) {
            log.error("error loading user config", ex);
            return;
        }

        // Keys are written in the section named user with no subsection, that is, user.name and
        // user.email.
        setOrUnset("user", "name", userName, config);
        setOrUnset("user", "email", userEmail, config);

        try {
            config.save();

        } catch (IOException ex) {
            log.error("error saving " + config.getFile(), ex);
        }
    }

    /**
     * A value that Settings2.isEmpty reports as empty removes the key instead of being written, so
     * clearing a field drops that setting from the file.
     */
    private void setOrUnset(String section, String name, String value, FileBasedConfig config) {
        if (Settings2.isEmpty(value)) {
            config.unset(section, null, name);
        } else {
            config.setString(section, null, name, value);
        }
    }
}
