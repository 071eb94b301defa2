/*
 * Wraps a file field for the Git executable. createPanel builds the field, its file chooser and
 * platform-specific help text, and the other methods read, set and validate that field. Every
 * other public method dereferences the field created in createPanel, so createPanel must be called
 * first.
 */
package norterex;

import java.awt.Container;
import java.io.File;

import javax.swing.JComponent;

public final class GitExecutableSelector {
    private FileSaveField selector;

    public void setPath(File value) {
        selector.setFile(value);
    }

    /**
     * Returns null for an empty field so the caller decides whether a path is required. A path
     * that is missing or not a regular file throws instead; for example, a directory fails the
     * isFile test.
     */
    public File getValidatedFile() throws ActionException {
        File result = selector.getFile();
        if (result == null) {
            return null;
        }

        if (!result.exists()) {
            throw new ActionException(selector, "Please specify the git executable.",
                    "The specified path does not exist.");
        }

        if (!result.isFile()) {
            throw new ActionException(selector, "Please specify the git executable.",
                    "The specified path does not indicate a file.");
        }

        return result;
    }

    public FormField getValidationField() {
        return selector;
    }

    public JComponent createPanel(String validationTitle, DialogOwner owner, Container container) {
        JComponent panel = ComponentFactory3.addPanel(container);

        FilePatternFilter extensionFilter;
        // Only Windows gets an *.exe chooser filter; on other platforms executables have no fixed
        // extension, so no filter is passed.
        if (Platform.isWindows()) {
            extensionFilter = new FilePatternFilter("Executables (*.exe)", "*.exe");

        } else {
            extensionFilter = null;
        }

        selector = new FileSaveField(PreferencesText.getGitExecutableTitle(),
                FileChooserFactory.create(extensionFilter,
                        new ReadableFileValidator(validationTitle),
                        "Select Git Executable"),
                owner, panel);

        JComponent helpComponent = HtmlLabels.create(getHelpText(), 400, panel);

        GridBuilder layout;
        layout = new GridBuilder(panel);
        // Column 0 is fixed and column 2 stretches; the help text goes in row 2, column 2, so it
        // sits under the stretch column and not under column 0.
        layout.addFixedColumn();
        layout.addDefaultColumnSpacing();
        layout.addStretchColumn();
        layout.addRow();
        layout.addDefaultRowPadding();
        layout.addRow();
        layout.placeNode(selector, 0, 0);
        layout.placeComponentSpanFlags(helpComponent, 2, 2, 1, 1, true, true, true, false);

        return panel;
    }

    public void registerBindings(MnemonicAssigner mnemonicAssigner) {
        selector.addLabelTo(mnemonicAssigner);
    }

    /**
     * Chooses the help text by platform: Windows and macOS get a download link, and any other
     * platform gets a package-manager hint.
     */
    private String getHelpText() {
        if (Platform.isWindows()) {
            return "<html><body>You can download Git for Windows from "
                    + "<a href=\"http://code.google.com/p/msysgit/\">code.google.com/p/msysgit</a>."
                    + "</body></html>";
        }

        if (Platform.isMac()) {
            return "<html><body>You can download Git for OS&nbsp;X from "
                    + "<a href=\"http://code.google.com/p/git-osx-installer/\">code.google.com/p/git-osx-installer</a>."
                    + "</body></html>";
        }

        return "<html><body>Use your favorite package manager to install Git.</body></html>";
    }
}
