/*
 * Builds a message asking the user to raise the maximum heap size and restart. Where the setting
 * lives depends on the platform: on Windows a .vmoptions file named after the launcher, on macOS
 * the Info.plist beside the launcher file, elsewhere a system property built from the prefix. The
 * current value is read as text and checked by parseHeapSize. If found, it is scaled up into a
 * suggestion; otherwise the message only asks to increase the value.
 */
package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.jetbrains.annotations.Nullable;

final class HeapSizeWarning {
  private final String propertyPrefix;
  private final String appName;

  public HeapSizeWarning(String propertyPrefix, String appName) {
    this.propertyPrefix = propertyPrefix;
    this.appName = appName;
  }

  public String buildMessage() {
    StringBuilder message = new StringBuilder();
    message.append("It is strongly recommended to restart ");
    message.append(appName);
    message.append(". To increase memory open ");
    File vmOptionsFile = findVmOptionsFile();
    if (vmOptionsFile != null) {
      message.append(vmOptionsFile.getAbsolutePath());
    } else {
      message.append("your launcher script");
    }

    message.append(", ");
    String heapSize = readHeapSetting();
    if (heapSize != null) {
      // Bytes to whole megabytes; "512m" is 536870912 bytes, giving 512.
      int heapMB = (int) Math.round(parseHeapSize(heapSize) / (1024. * 1024.));
      // Heaps under 100 MB grow by half, larger ones by 30%. For example, 64 MB gives 96, and 512
      // MB gives 665.6 before rounding.
      double factor = heapMB < 100 ? 1.5 : 1.3;
      // suggest a larger heap, rounded to a multiple of 16 MB
      heapMB = MathUtils.roundUp(heapMB * factor / 16) * 16;
      if (Platform.isWindows()) {
        message.append("change the line\n\n-Xmx").append(heapSize).
          append("\n\nto a higher value (e.g. to -Xmx").append(heapMB).append("m)");
      } else if (Platform.isMac()) {
        message.append("change the line\n\n<string>-Xmx").append(heapSize).
          append("</string>\n\nto a higher value (e.g. to <string>-Xmx").append(heapMB).append("m</string>)");
      } else {
        // Other platforms name both forms, MAXIMUM_HEAP_SIZE and -Xmx.
        message.append("change the line\n\nMAXIMUM_HEAP_SIZE=").append(heapSize).append("\n\nresp.\n\n-Xmx").append(heapSize).
          append("\n\nto a higher value (e.g. to MAXIMUM_HEAP_SIZE=").append(heapMB).append("m resp. -Xmx").append(heapMB).append("m)");
      }
    } else {
      if (Platform.isWindows()) {
        message.append("increase the\n\n-Xmx=... value\n\n");
      } else if (Platform.isMac()) {
        message.append("increase the\n\n<string>-Xmx=...</string> value\n\n");
      } else {
        message.append("increase the\n\nMAXIMUM_HEAP_SIZE=... value\n\nresp. the\n\n-Xmx... value\n\n");
      }
    }
    // Branches with a value end in text and get a separating space. The generic branches already
    // end with blank lines.
    if (message.charAt(message.length() - 1) != '\n') {
      message.append(" ");
    }
    message.append("and restart ").append(appName).append(".");

    return message.toString();
  }

  @Nullable
  private String readHeapSetting() {
    String result;
    if (Platform.isWindows()) {
      result = readXmxFromVmOptions();
    } else if (Platform.isMac()) {
      result = readXmxFromPlist();
    } else {
      result = readXmxFromProperty();
    }
    // An unparseable value such as "abc", or an empty one, counts as absent, so the message uses
    // the generic wording.
    if (parseHeapSize(result) == null) {
      return null;
    }
    return result;
  }

  @Nullable
  private File findVmOptionsFile() {
    if (Platform.isWindows()) {
      // The launcher path comes from exe4j.moduleName. Its last extension is replaced, so
      // "app.exe" gives "app.vmoptions". A name without a dot gives no file.
      String launcherName = System.getProperty("exe4j.moduleName");
      if (launcherName == null) {
        return null;
      }
      int dotIndex = launcherName.lastIndexOf('.');
      if (dotIndex == -1) {
        return null;
      }
      String vmOptionsName = launcherName.substring(0, dotIndex);
      File vmOptionsFile = new File(vmOptionsName + ".vmoptions");
      if (!vmOptionsFile.isFile()) {
        return null;
      }
      return vmOptionsFile;
    }
    if (Platform.isMac()) {
      File launcher = Settings.getLauncherFile();
      if (launcher == null) {
        return null;
      }
      // Info.plist is looked for in the directory that holds the launcher file.
      File plistFile = new File(launcher.getParentFile(), "Info.plist");
      if (!plistFile.isFile()) {
        return null;
      }
      return plistFile;
    }
    // Without a file the message names "your launcher script".
    return null;
  }

  @Nullable
  private String readXmxFromVmOptions() {
    File vmOptionsFile = findVmOptionsFile();
    if (vmOptionsFile == null) {
      return null;
    }
    try {
      BufferedReader reader = new BufferedReader(new FileReader(vmOptionsFile));
      try {
        // Lines are trimmed, and the first one starting with -Xmx wins; "-Xmx512m" yields "512m".
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
          line = line.trim();
          if (line.startsWith("-Xmx")) {
            return line.substring("-Xmx".length()).trim();
          }
        }
        return null;
      } finally {
        // The finally block closes the reader also after the early return from inside the loop.
        reader.close();
      }
    } catch (IOException e) {
      return null;
    }
  }

  @Nullable
  private String readXmxFromPlist() {
    File vmOptionsFile = findVmOptionsFile();
    if (vmOptionsFile == null) {
      return null;
    }
    try {
      BufferedReader reader = new BufferedReader(new FileReader(vmOptionsFile));
      try {
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
          line = line.trim();
          // Only a complete entry on one line is recognised; "<string>-Xmx1g</string>" yields
          // "1g".
          if (line.startsWith("<string>-Xmx") && line.endsWith("</string>")) {
            line = line.substring("<string>-Xmx".length()).trim();
            return line.substring(0, line.length() - "</string>".length());
          }
        }
        return null;
      } finally {
        reader.close();
      }
    } catch (IOException e) {
      return null;
    }
  }

  @Nullable
  private String readXmxFromProperty() {
    // A missing property gives null, which readHeapSetting treats as no value.
    return System.getProperty(this.propertyPrefix + ".vm-xmx");
  }

  @Nullable
  private static Long parseHeapSize(String value) {
    value = Settings2.trimToNull(value);
    if (value == null) {
      return null;
    }
    // The last character picks the unit, ignoring case: g, m, k, b, or bytes when it is a digit.
    // Any other character rejects the value.
    char lastChar = Character.toLowerCase(value.charAt(value.length() - 1));
    long factor;
    switch (lastChar) {
    case 'g':
      factor = 1024L * 1024 * 1024;
      break;
    case 'm':
      factor = 1024L * 1024;
      break;
    case 'k':
      factor = 1024L;
      break;
    case 'b':
      factor = 1L;
      break;
    default:
      if (Character.isDigit(lastChar)) {
        factor = 1L;
      } else {
        return null;
      }
    }
    try {
      // For example, "2G" gives 2 × 1073741824 = 2147483648 and "1024" gives 1024. A bare unit
      // like "m" fails parseLong and yields null, and a huge product overflows without notice.
      String digits = Character.isDigit(lastChar) ? value : value.substring(0, value.length() - 1);
      return new Long(Long.parseLong(digits) * factor);
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
