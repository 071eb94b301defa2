/*
 * Validates a file chosen for saving. It rejects directories, may ask before replacing an existing
 * file, and offers to create a missing parent directory. Each rejection or question is shown as a
 * dialog to the owner.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class OutputFileValidator implements FileValidator
{
  private final boolean overwrite;

  private final String title;

  /**
   * This single-argument form always passes overwrite as true, which means existing files need
   * confirmation.
   */
  public static FileValidator createValidator(String title)
  {
    return createValidator(title, true);
  }

  public static FileValidator createValidator(String title, boolean overwrite)
  {
    return new OutputFileValidator(title, overwrite);
  }

  /**
   * A file that does not exist passes without any dialog; otherwise the result is the user's
   * answer to the overwrite confirmation.
   */
  public static boolean checkExistingFile(File file, String title, DialogOwner owner)
  {
    if (!file.exists()) {
      return true;
    }

    return DialogFacade.confirm(
      title,
      DialogStrings.getOverwriteMessage(file),
      DialogStrings.getOverwriteInfo(),
      DialogStrings.getOverwriteButton(),
      true,
      owner);
  }

  private OutputFileValidator(@NotNull String title, boolean overwrite)
  {
    this.title = title;
    this.overwrite = overwrite;
  }

  public boolean isValid(@NotNull File file, @NotNull DialogOwner owner)
  {
    // Made absolute first so that getParentFile is not null for a bare name such as "out.txt".
    file = file.getAbsoluteFile();

    if (file.isDirectory()) {
      DialogFacade.showWarning(
        title,
        DialogStrings.getDirectorySpecifiedSave(),
        DialogStrings.getDirectorySpecifiedSaveInfo(),
        false,
        owner);
      return false;
    }

    final File directory = file.getParentFile();
    if (directory.exists()) {
      // With overwrite set to false, an existing file is accepted without asking; with true, the
      // user must confirm replacing it.
      return !overwrite || checkExistingFile(file, title, owner);
    }
    else {
      // parent directory does not exist, offer to create it
      if (!DialogFacade.confirm(
          title,
          DialogStrings.getCreateDirectoryMessage(directory),
          DialogStrings.getCreateDirectoryInfo(),
          DialogStrings.getCreateButton(),
          false,
          owner))
      {
        return false;
      }

      try {
        // Once creation succeeds, the file is accepted without an overwrite check, because the
        // directory was just made.
        FileUtils2.createDirectories(directory);
        return true;
      }
      catch (IOException ex) {
        // A failed creation is reported and rejects the file rather than propagating the
        // exception.
        DialogFacade.showWarning(
          title,
          DialogStrings.getCouldNotCreateDirectory(directory),
          DialogStrings.getCouldNotCreateDirectoryInfo(),
          false,
          owner);
        return false;
      }
    }
  }
}
