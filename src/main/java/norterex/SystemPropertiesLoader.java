/*
 * Handles one properties file: it copies a bundled resource there when the file is missing and
 * loads its entries into Java system properties. It can also derive a Settings rooted in the
 * file's directory. loadProperties throws, through SneakyThrows, when the file cannot be opened,
 * so extractResource must have run first.
 */
package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;

public final class SystemPropertiesLoader {
  private final File file;
  private final String skipPrefix;

  public SystemPropertiesLoader(@NotNull File file, @NotNull String skipPrefix) {
    this.file = file;
    this.skipPrefix = skipPrefix;
  }

  @NotNull
  public Settings resolveSibling(@NotNull Settings settings) {
    File newPrimary = this.file.getParentFile();
    File newSecondary;
    // The old primary becomes the secondary unless it already is the file's directory. For
    // example, primary A and secondary B with the file in B give primary B and secondary A.
    if (newPrimary.equals(settings.getPrimaryDirectory())) {
      newSecondary = settings.getSecondaryDirectory();
    } else {
      newSecondary = settings.getPrimaryDirectory();
    }
    return Settings.create(settings.getName(), settings.getId(), newPrimary, newSecondary);
  }

  public void extractResource(@NotNull String relativePath) {
    // An existing file is never overwritten.
    if (this.file.exists()) {
      return;
    }
    FileUtils2.copyResource(this.getClass().getResource(relativePath), this.file, "ISO-8859-1", "ISO-8859-1", CopyOptions.DEFAULT);
  }

  @SneakyThrows
  public void loadProperties() {
    Properties props = new Properties();
    InputStream in = new FileInputStream(this.file);
    try {
      props.load(in);
    } finally {
      in.close();
    }
    for (Object obj : props.keySet()) {
      // A key is skipped only when it equals skipPrefix as a whole; keys that merely start with it
      // are kept.
      if (CompareUtils2.equalsNullSafe(obj, this.skipPrefix)) {
        continue;
      }
      String key = (String)obj;
      String value = Settings2.trim(props.getProperty(key));
      // One pair of surrounding double quotes is removed after trimming, so "a b" in quotes
      // becomes a b.
      if (value.startsWith("\"") && value.endsWith("\"")) {
        value = value.substring(1, value.length() - 1);
      }
      // Existing system properties with the same key are replaced.
      System.setProperty(key, value);
    }
  }
}
