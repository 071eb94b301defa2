/*
 * First page of the open-working-tree wizard, where the user picks a directory; the field is
 * prefilled with the last project directory. Validation accepts only an absolute path that is not
 * a regular file. On next, the page refuses SVN working copies and asks before initializing a
 * directory without Git config. It then hands the directory and the init decision to the wizard
 * and remembers the directory as the last project directory.
 */
package norterex;

import java.awt.Container;
import java.io.File;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class WorkingTreePage extends ValidatedWizardPage implements Validator2 {
  private final PathSettings recentFiles;
  private final DialogOwner project;

  private FileOpenField pathChooser;

  public WorkingTreePage(@NotNull final PathSettings recentFiles, @NotNull final DialogOwner project,
                         @NotNull final OpenWorkingTreeWizard wizard) {
    super("Git Working Tree", wizard);

    this.recentFiles = recentFiles;
    this.project = project;
  }

  @Override
  public void validate(@NotNull final FormField field) throws ValidationException {
    if (field == pathChooser) {
      final File file = pathChooser.getFile();
      // A null, relative or regular-file path fails. A nonexistent absolute path passes, because
      // isFile is false for it.
      if (file == null || !file.isAbsolute() || file.isFile()) {
        throw new ValidationException("Please specify the root directory of a Git working tree.");
      }
    }
  }

  @Override
  public String getTitle() {
    return "Specify the Git working tree to open.";
  }

  @NotNull
  @Override
  public JComponent createComponent(@NotNull final Container container) {
    final JComponent root = ComponentFactory3.addPanel(container);

    pathChooser = new FileOpenField(OpenWorkingTreeStrings.getTreeLabel(), false, project, root);
    pathChooser.setFile(recentFiles.getLastProjectDir());
    GridBuilder.layoutNodeSpanning(pathChooser);

    getHandler().register(pathChooser, this);

    final MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();
    pathChooser.addLabelTo(mnemonicAssigner);
    mnemonicAssigner.assignMnemonics();

    return root;
  }

  @Override
  public void requestNext() {
    final File file = Assertions.checkNotNull(pathChooser.getFile());

    // Checked first, so an SVN working copy never reaches the Git checks below.
    if (SvnOperations.isWorkingCopy(file)) {
      DialogFacade.showMessage2(((OpenWorkingTreeWizard)getHost()).getTitle(), "Can't open SVN working copy, please re-clone with NorteRex.",
                                "You are trying to open an existing SVN working copy what is not possible with NorteRex. Instead, please " +
                                "use Project|Clone to create a Git clone of your SVN repository (i.e. a working copy based on Git instead of SVN).", false,
                                project);
      return;
    }

    boolean init = false;
    if (!GitDirectories.hasGitConfig(file)) {
      // Both branches ask the same question with different detail text and a different boolean
      // argument. Declining either one returns without advancing.
      if (FileUtils2.isEmptyDirectory(file))  {
        if (!DialogFacade.confirm(((OpenWorkingTreeWizard)getHost()).getTitle(), "Should a Git working tree be initialized?",
                                  "The specified directory is not yet version controlled by Git.", "Initialize", false, project)) {
          return;
        }
      } else {
        if (!DialogFacade.confirm(((OpenWorkingTreeWizard)getHost()).getTitle(), "Should a Git working tree be initialized?",
                                  "The specified directory is not yet version controlled by Git but not empty.", "Initialize", true,
                                  project)) {
          return;
        }
      }
      // Reached only after confirmation, so the wizard records this directory as its init
      // directory.
      init = true;
    }

    ((OpenWorkingTreeWizard)getHost()).setDirectory(file, init);
    // Stored only on a successful advance; a declined or refused directory leaves the previous
    // value in place.
    recentFiles.setLastProjectDir(file);
    // Advances only after the project page has been updated for this directory.
    super.requestNext();
  }
}
