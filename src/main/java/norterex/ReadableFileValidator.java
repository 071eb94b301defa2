/*
 * Validates a file chosen for opening. Checks run in a fixed order, and the first failure shows a
 * warning titled with the validator's title and rejects the file.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class ReadableFileValidator implements FileValidator
{
  private final String title;

  public ReadableFileValidator(@NotNull String title)
  {
    this.title = title;
  }

  public boolean isValid(@NotNull File file, @NotNull DialogOwner owner)
  {
    // Existence is tested first, so a missing path gets the "does not exist" message rather than
    // the directory or readability message.
    if (!file.exists()) {
      DialogFacade.showWarning(title, DialogStrings.getFileDoesNotExist(file), null, false, owner);
      return false;
    }

    if (file.isDirectory()) {
      DialogFacade.showWarning(title, DialogStrings.getDirectorySpecifiedOpen(), null, false, owner);
      return false;
    }

    if (!file.canRead()) {
      DialogFacade.showWarning(title, DialogStrings.getFileNotReadable(file), null, false, owner);
      return false;
    }

    return true;
  }
}
