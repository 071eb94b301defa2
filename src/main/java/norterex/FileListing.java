/*
 * Static helpers for whole files: a sorted list of a directory's entry names, a delete that
 * reports failure, and a move that first tries a rename and then a copying move.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * File operations on whole files and directory listings.
 */
public final class FileListing {

  private FileListing() {
  }

  /**
   * The names of the directory's entries, sorted; empty for a missing or unreadable directory.
   */
  @NotNull
  public static Collection<String> listEntries(@NotNull File dir) {
    // File.list returns null for a missing or unreadable directory, and that case leaves the
    // result empty instead of throwing.
    final String[] names = dir.list();
    final List<String> result = new ArrayList<String>();
    if (names != null) {
      Arrays.sort(names);
      result.addAll(Arrays.asList(names));
    }
    return result;
  }

  public static void deleteIfExists(@NotNull File file) throws IOException {
    // A missing file is no error; only an existing file that cannot be deleted throws.
    if (file.exists() && !file.delete()) {
      throw new IOException("Can't delete " + file.getAbsolutePath());
    }
  }

  public static void move(@NotNull File from, @NotNull File to) throws IOException {
    // renameTo can fail, for example across file systems; Files.move then does the move and
    // replaces any existing target.
    if (!from.renameTo(to)) {
      Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }
}
