/*
 * Remembers the last project directory, recently cloned URLs and an SVN layout choice across
 * sessions. The last project path starts as the user's home directory on Unix-like platforms and
 * as null elsewhere, in which case getLastProjectDir returns null. Cloned URLs go through a
 * RecentItems list capped at 10 by addLimited, and setUrl does the same as addClonedUrl.
 */
package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PathSettings implements Settings3 {

  private final RecentItems clonedUrls = new RecentItems();

  private String lastProjectPath = Platform.isUnixLike() ? System.getProperty("user.home") : null;

  private boolean lastSvnUseStandardLayout = true;

  public File getLastProjectDir() {
    return (this.lastProjectPath != null) ? new File(this.lastProjectPath) : null;
  }

  public void setLastProjectDir(@NotNull File lastProjectDir) {
    // Stored as an absolute path string, so a relative File is resolved against the working
    // directory at the time of this call.
    this.lastProjectPath = lastProjectDir.getAbsolutePath();
  }

  public List getLastClonedUrls() {
    return this.clonedUrls.getItems();
  }

  public boolean getLastSvnUseStandardLayout() {
    return this.lastSvnUseStandardLayout;
  }

  public void setLastSvnUseStandardLayout(boolean standardLayout) {
    this.lastSvnUseStandardLayout = standardLayout;
  }

  public void addClonedUrl(@NotNull String url) {
    // The limit is passed on each add; a list loaded with more entries is only cut when
    // RecentItems applies the limit.
    this.clonedUrls.addLimited(url, 10);
  }

  /** Remembers the URL a repository was taken from, as addClonedUrl. */
  public void setUrl(@NotNull String url) {
    addClonedUrl(url);
  }

  public void clearClonedUrls() {
    this.clonedUrls.clear();
  }

  public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
    writer.writeString("lastProjectPath", this.lastProjectPath);
    this.clonedUrls.save("lastClonedUrls", writer);
    writer.writeBoolean("lastSvnUseStandardLayout", this.lastSvnUseStandardLayout);
  }

  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    this.lastProjectPath = reader.readString("lastProjectPath", this.lastProjectPath);
    // The URLs are loaded into the existing RecentItems, since the field is final and can't be
    // replaced.
    this.clonedUrls.load("lastClonedUrls", reader);
    this.lastSvnUseStandardLayout = reader.readBoolean("lastSvnUseStandardLayout", this.lastSvnUseStandardLayout);
  }

}
