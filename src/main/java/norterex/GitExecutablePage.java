/*
 * Builds the Git Executable preferences page around a GitExecutableSelector and writes the chosen
 * path to GitSettings only once it has been validated. Saving runs three checks in order: the
 * selector's own path checks, a check that a path was given at all, and GitExecutableChecker. Each
 * failure surfaces as an ActionException tied to the selector's field.
 */
package norterex;

import java.awt.Container;
import java.io.File;

import javax.swing.JComponent;

final class GitExecutablePage implements PageProvider {
    private final GitExecutableSelector executableSelector = new GitExecutableSelector();

    private final Attributes gitSettings;
    private final DialogOwner owner;

    public GitExecutablePage(Attributes gitSettings, DialogOwner owner) {
        this.gitSettings = gitSettings;
        this.owner = owner;
    }

    public String getTitle() {
        return PreferencesText.getGitExecutableTitle();
    }

    public JComponent createComponent(Container container) {
        JComponent panel = ComponentFactory3.addPanel(container);
        JComponent componentContainer = executableSelector.createPanel(getTitle(), owner, panel);

        GridBuilder layout;
        MnemonicAssigner mnemonicAssigner = MnemonicAssigner.createRoot();
        executableSelector.registerBindings(mnemonicAssigner);
        layout = new GridBuilder(panel);
        layout.addStretchColumn();
        layout.addRow();
        layout.addDefaultRowSpacing();
        layout.addRow();
        layout.placeComponent(WrappingLabels.createWrappedLabel(
                "In order to use all NorteRex functionality, you need to have command line Git "
                        + "installed on your system. Provide here the full path to the installed "
                        + "'git' executable.",
                UiFonts.getSystemFont(), 400, panel), 0, 0);
        layout.placeComponent(componentContainer, 2, 0);
        return panel;
    }

    public void loadSettings(GitSettings data) {
        executableSelector.setPath(data.getGitExe());
    }

    public void saveSettings(GitSettings data) throws ActionException {
        // Returns null when the field is empty, and throws on a path that is missing or is not a
        // file.
        File path = executableSelector.getValidatedFile();
        if (path == null) {
            throw new ActionException(executableSelector.getValidationField(),
                    "Please specify the Git executable.",
                    "You need to install the Git command line tool on your system "
                            + "to be able to use NorteRex.");
        }

        try {
            // A DetailedException from the check is rethrown with its message and detail against
            // the selector field, so data keeps its old path.
            GitExecutableChecker.check(path, gitSettings, owner);

        } catch (DetailedException e) {
            throw new ActionException(executableSelector.getValidationField(),
                    e.getMessage(), e.getDetail());
        }

        // Reached only when every check has passed.
        data.setGitExe(path);
    }
}
