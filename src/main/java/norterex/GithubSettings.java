/*
 * Stores a user name and a token that are read from and written to the settings; there are no
 * setters. Both reads pass null as the fallback, not the current value as the other settings
 * classes do.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class GithubSettings implements Settings3 {

  private String userName;

  private String token;

  public String getUserName() {
    return this.userName;
  }

  public String getToken() {
    return this.token;
  }

  public void writeSettings(@NotNull SettingsWriter writer) {
    writer.writeString("userName", this.userName);
    writer.writeString("token", this.token);
  }

  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    this.userName = reader.readString("userName", null);
    this.token = reader.readString("token", null);
  }

}
