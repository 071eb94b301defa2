/*
 * Action labelled with the home-directory string that navigates the file tree view to the
 * directory in the user.home system property.
 */
package norterex;

import java.io.File;

final class GoHomeAction extends Action3
{
  private final FileTreeView fileChooser;

  public GoHomeAction(FileTreeView fileChooser)
  {
    this.fileChooser = fileChooser;
    setName(DialogStrings.getDirectoryChooserHome());
  }

  @Override
  public void perform()
  {
    String userHome = System.getProperty("user.home");
    fileChooser.navigateTo(new File(userHome));
  }
}
