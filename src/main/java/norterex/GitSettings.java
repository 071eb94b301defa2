/*
 * Holds the chosen git executable and an SSH client flag and persists both. Changing the
 * executable through the setter clears GitRunner's version cache, so a version found for the old
 * file is not reused. getBaseDir, getGitExecutable and getExecutable all return the same file as
 * getGitExe.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class GitSettings implements Settings3 {

  private File gitExe;

  private boolean useOwnSshClient;

  public File getGitExe() {
    return this.gitExe;
  }

  public void setGitExe(File location) {
    // Setting the same file again, including null over null, returns early and keeps the cache.
    if (CompareUtils2.equalsNullSafe(this.gitExe, location)) {
      return;
    }
    this.gitExe = location;
    GitRunner.clearVersionCache();
  }

  public boolean getUseOwnSshClient() {
    return this.useOwnSshClient;
  }

  public void setUseOwnSshClient(boolean sharedWithCmdLineClient) {
    this.useOwnSshClient = sharedWithCmdLineClient;
  }

  public void writeSettings(@NotNull SettingsWriter writer) {
    SettingsSupport.writeFile(writer, "gitExe", this.gitExe);
    writer.writeBoolean("useOwnSshClient", this.useOwnSshClient);
  }

  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    // Reading assigns the field directly, so a loaded path does not clear the version cache the
    // way setGitExe does.
    this.gitExe = SettingsSupport.readFile(reader, "gitExe", this.gitExe);
    this.useOwnSshClient = reader.readBoolean("useOwnSshClient", this.useOwnSshClient);
  }

  public File getBaseDir() {
    return getGitExe();
  }

  public File getGitExecutable() {
    return getGitExe();
  }

  public File getExecutable() {
    return getGitExe();
  }
}
