/*
 * Supplies the dialog texts from the "Bundle" resource bundle beside this class. Some texts are
 * fetched once into fields at class load; the rest are looked up on every call. Several are filled
 * in with MessageFormat arguments or given an ellipsis, and file messages pass through
 * getFileDisplayName so long paths shrink to a file name. On Mac, a few wizard button labels are
 * fixed words instead of bundle entries.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class DialogStrings {

	/**
	 * Static initializers run in textual order, so this field must stay above the string fields
	 * that read it. If it moved below them, they would see null and class loading would fail.
	 */
	private static final MessageBundle bundle = new MessageBundle(
			DialogStrings.class, "Bundle");

	private DialogStrings() {
		//don't instantiate
	}

	/**
	 * These are fetched once when the class loads. ResourceBundle.getString throws
	 * MissingResourceException for an absent key, so a missing key here breaks the whole class at
	 * initialization, while the getters that call the bundle directly fail only when invoked.
	 */
	private static final String ok = bundle.getString("dlg.ok");
	private static final String cancel = bundle.getString("dlg.cancel");
	private static final String apply = bundle.getString("dlg.apply");
	private static final String close = bundle.getString("dlg.close");
	private static final String yes = bundle.getString("dlg.yes");
	private static final String all = bundle.getString("dlg.all");
	private static final String no = bundle.getString("dlg.no");
	private static final String none = bundle.getString("dlg.none");
	private static final String select = bundle.getString("dlg.select");

	private static final String finish = bundle.getString("dlg.finish");
	private static final String back = bundle.getString("dlg.back");
	private static final String next = bundle.getString("dlg.next");
	private static final String forward = bundle.getString("dlg.forward");

    // General Elements
	private static final String computer = bundle.getString("dlg.computer");

    /**
     * Chosen once at class load: either the single Unicode horizontal ellipsis character or three
     * periods, depending on Platform.useUnicode().
     */
    public static final String ellipsis = Platform.useUnicode() ?  "\u2026" : "...";

    /**
     * The same choice as ellipsis but with a leading space; withSpacedEllipsis uses it.
     */
    private static final String spacedEllipsis = Platform.useUnicode() ? " \u2026" : " ...";

    /**
	 * Returns the String used for OK buttons.
	 */
	@Nls
	public static String getOk() {
		return ok;
	}

	@Nls
	public static String getCancel() {
		return cancel;
	}

	@Nls
	public static String getClose() {
		return close;
	}

	@Nls
	public static String getSelect() {
		return select;
	}

	@Nls
	public static String getBackLabel() {
		// On Mac the label is a fixed string and the bundle is not consulted; elsewhere it is the
		// bundled back text read at class load.
		return (Platform.isMac()) ? "Go Back" : back; // i18n unfriendly
	}

	@Nls
	public static String getPreviousLabel() {
		// Outside Mac an arrow is prefixed; a bundled "Back" becomes "< Back". On Mac the plain
		// getBackLabel result is used.
		return (Platform.isMac()) ? getBackLabel() : "< " + getBackLabel();
	}

	@Nls
	public static String getNextLabel() {
		// On Mac the fixed word "Continue" replaces the bundled next text.
		return (Platform.isMac()) ? "Continue" : next;
	}

	@Nls
	public static String getNextArrowLabel() {
		// Outside Mac " >" is appended, so "Next" becomes "Next >".
		return (Platform.isMac()) ? getNextLabel() : getNextLabel() + " >";
	}

	@Nls
	public static String getFinish() {
		return finish;
	}

	@Nls
	/**
	 * The name of the file system's root node: the computer itself.
	 */
	public static String getRootNodeName() {
		// Delegating keeps the root node name and the computer label the same string.
		return getComputer();
	}

	public static String getComputer() {
		return computer;
	}

	@Nls
	public static String getInputValidation() {
		// From here on, most getters look the key up on every call instead of caching it in a
		// field.
		return bundle.getString("dlg.inputValidation");
	}

	// Directory Chooser Strings
	@Nls
	public static String getDirectoryChooserTitle() {
		return bundle.getString("dlg.directoryChooser.title");
	}

	@Nls
	public static String getDirectoryChooserRefresh() {
		return bundle.getString("dlg.directoryChooser.refresh");
	}

	@Nls
	public static String getDirectoryChooserHome() {
		return bundle.getString("dlg.directoryChooser.home");
	}

	@Nls
	public static String getCreateDirectoryLabel() {
		// The bundled text gets an ellipsis appended via withEllipsis, as do the other "...Label"
		// getters that use it.
		return withEllipsis(bundle.getString("dlg.directoryChooser.createDir"));
	}

	@Nls
	public static String getCreateDirectoryTitle() {
		return bundle.getString("dlg.directoryChooser.createDir.title");
	}

	@Nls
	public static String getCreateDirectoryName() {
		return bundle.getString("dlg.directoryChooser.createDir.dirName");
	}

	@Nls
	public static String getShowHiddenDirectories() {
		return bundle.getString("dlg.directoryChooser.showHiddenDirectories");
	}

	// File Chooser Strings
	@Nls
	public static String getOpenFileTitle() {
		return bundle.getString("dlg.fileChooser.openFile.title");
	}

	@Nls
	@NotNull
	public static String getSaveFileTitle() {
		String s = bundle.getString("dlg.fileChooser.saveFile.title");
		return s;
	}

	@Nls
	public static String getSelectFileTitle() {
		return bundle.getString("dlg.fileChooser.selectFile.title");
	}

	@Nls
	public static String getFileFilter() {
		return bundle.getString("dlg.fileChooser.filter");
	}

	@Nls
	public static String getFileName() {
		return bundle.getString("dlg.fileChooser.filename");
	}

	@Nls
	public static String getCustomFilesFilter(String extension) {
		// The extension fills the {0} placeholder of the bundled pattern.
		return bundle.getFormatted("dlg.fileChooser.filter.customFiles",
				extension);
	}

	@Nls
	public static String getAllFilesFilter() {
		return bundle.getString("dlg.fileChooser.filter.allFiles");
	}

	@Nls
	public static String getTableName() {
		return bundle.getString("dlg.fileChooser.table.name");
	}

	@Nls
	public static String getTableSize() {
		return bundle.getString("dlg.fileChooser.table.size");
	}

	@Nls
	public static String getTableModified() {
		return bundle.getString("dlg.fileChooser.table.modified");
	}

	@Nls
	public static String getFileNotReadable(File file) {
		// The file is shortened by getFileDisplayName before it fills {0}.
		return bundle.getFormatted("dlg.fileChooser.msgOpen.fileNotReadable",
				getFileDisplayName(file));
	}

	@Nls
	public static String getDirectorySpecifiedOpen() {
		return bundle.getString("dlg.fileChooser.msgOpen.directorySpecified");
	}

	@Nls
	public static String getFileDoesNotExist(File file) {
		return bundle.getFormatted("dlg.fileChooser.msgOpen.fileDoesNotExist",
				getFileDisplayName(file));
	}

	@Nls
	public static String getDirectorySpecifiedSave() {
		return bundle.getString("dlg.fileChooser.msgSave.directorySpecified");
	}

	@Nls
	public static String getDirectorySpecifiedSaveInfo() {
		return bundle
				.getString("dlg.fileChooser.msgSave.directorySpecified.info");
	}

	@Nls
	public static String getCreateDirectoryMessage(File file) {
		return bundle.getFormatted("dlg.fileChooser.msgSave.createDirectory",
				getFileDisplayName(file));
	}

	@Nls
	public static String getCreateDirectoryInfo() {
		return bundle.getString("dlg.fileChooser.msgSave.createDirectory.info");
	}

	@Nls
	public static String getCreateButton() {
		return bundle.getString("dlg.fileChooser.msgSave.btnCreate");
	}

	@Nls
	public static String getCouldNotCreateDirectory(File file) {
		return bundle.getFormatted(
				"dlg.fileChooser.msgSave.couldNotCreateDirectory",
				getFileDisplayName(file));
	}

	@Nls
	public static String getCouldNotCreateDirectoryInfo() {
		return bundle
				.getString("dlg.fileChooser.msgSave.couldNotCreateDirectory.info");
	}

	@Nls
	public static String getOverwriteMessage(File file) {
		// This message uses only the bare file name, not getFileDisplayName, so a full path is
		// never shown here.
		return bundle.getFormatted(
				"dlg.fileChooser.msgSave.fileExistsOverwriteIt", file
						.getName());
	}

	@Nls
	public static String getOverwriteInfo() {
		return bundle
				.getString("dlg.fileChooser.msgSave.fileExistsOverwriteIt.info");
	}

	@Nls
	public static String getOverwriteButton() {
		return bundle.getString("dlg.fileChooser.msgSave.btnOverwrite");
	}

	@Nls
	public static String getDirectoryLabel() {
		return LabelField.withColon(bundle
				.getString("dlg.fileChooser.directory"));
	}

	@Nls
	public static String getValueOutOfRange(String min, String max,
			String value) {
		// Callers pass the field's label, then the lower and upper bound.
		return bundle.getFormattedWithArgs("editor.msg.valueOutOfRangeWithBounds",
				min, max, value);
	}

	@Nls
	public static String getTextEmpty(String message) {
		return bundle.getFormatted("editor.textEditor.msg.textEmpty", message);
	}

	@Nls
	public static String getInvalidValue(String message) {
		return bundle.getFormatted("editor.textEditor.msg.invalidValue",
				message);
	}

	@Nls
	public static String getAddLabel() {
		return withEllipsis(bundle.getString("tableInputManager.add"));
	}

	@Nls
	public static String getAddTitle() {
		return bundle.getString("tableInputManager.add.title");
	}

	@Nls
	public static String getDelete() {
		return bundle.getString("tableInputManager.delete");
	}

	@Nls
	public static String getMoveUp() {
		return bundle.getString("tableInputManager.moveUp");
	}

	@Nls
	public static String getMoveDown() {
		return bundle.getString("tableInputManager.moveDown");
	}

	@Nls
	public static String getEditLabel() {
		return withEllipsis(bundle.getString("tableInputManager.edit"));
	}

	@Nls
	public static String getEditTitle() {
		return bundle.getString("tableInputManager.edit.title");
	}

	@Nls
	public static String getPleaseWaitLabel() {
		// The spaced form gives, for example, "Please wait ..." with a space before the dots, or
		// before the single ellipsis character.
		return withSpacedEllipsis(bundle
				.getString("dlg.progressRunnable.pleaseWait"));
	}

	@Nls
	public static String getStop() {
		return bundle.getString("dlg.progressRunnable.stop");
	}

	@Nls
	public static String getWizardSteps() {
		return bundle.getString("wizard.steps");
	}

	@NonNls
	public static String withEllipsis(@Nls(capitalization = Nls.Capitalization.Sentence) String title) {
		// Whitespace is trimmed before the ellipsis is added, so "  Add " becomes "Add..." (or
		// "Add" plus the ellipsis character). A null title throws NullPointerException.
		return title.trim() + ellipsis;
	}

	public static String withSpacedEllipsis(String title) {
		// Like withEllipsis, but with a space kept before the ellipsis: "Wait" becomes "Wait ...".
		return title.trim() + spacedEllipsis;
	}

	@Nls
	public static String getColumnSelectionTitle() {
		return bundle.getString("tableColumnSelection.title");
	}

	@Nls
	public static String getAvailable() {
		return bundle.getString("tableColumnSelection.available");
	}

	@Nls
	public static String getSelected() {
		return bundle.getString("tableColumnSelection.selected");
	}

	@Nls
	public static String getAdd() {
		return bundle.getString("tableColumnSelection.add");
	}

	@Nls
	public static String getRemove() {
		return bundle.getString("tableColumnSelection.remove");
	}

	@Nls
	public static String getShowAllToolTip() {
		return bundle.getString("findObject.showAll.toolTip");
	}

	@Nls
	public static String getSavePattern() {
		return bundle.getString("findObject.savePattern");
	}

	@Nls
	public static String getSavePatternToolTip() {
		return bundle.getString("findObject.savePattern.toolTip");
	}

	@Nls
	public static String getRemovePattern() {
		return bundle.getString("findObject.removePattern");
	}

	@Nls
	public static String getChoose() {
		// The literal "Choose" is used here, not a bundle entry, so this label does not vary with
		// the bundle.
		return withEllipsis("Choose");
	}

	@Nls
	public static String getMakeDefault() {
		return bundle.getString("dlg.makeDefault");
	}

	@Nls
	public static String getRemovePatternToolTip() {
		return bundle.getString("findObject.removePattern.toolTip");
	}

	@Nls
	public static String getProxyDialogTitle() {
		return bundle.getString("proxyHost.dlgTitle");
	}

	@Nls
	public static String getUseProxy() {
		return bundle.getString("proxyHost.useProxy");
	}

	@Nls
	public static String getProxyHost() {
		return bundle.getString("proxyHost.host");
	}

	@Nls
	public static String getProxyPort() {
		return bundle.getString("proxyHost.port");
	}

	@Nls
	public static String getProxyRequiresAuthentication() {
		return bundle.getString("proxyHost.proxyRequiresAuthentication");
	}

	@Nls
	public static String getProxyUsername() {
		return bundle.getString("proxyHost.username");
	}

	@Nls
	public static String getProxyPassword() {
		return bundle.getString("proxyHost.password");
	}

	@Nls
	public static String getPasswordSavedWarning(String settingsFileName) {
		// The settings file name fills the {0} placeholder of the warning.
		return bundle.getFormatted(
				"proxyHost.warning_passwordSavedAsPlainText", settingsFileName);
	}

	@Nls
	public static String getInvalidHostWarning() {
		return bundle.getString("proxyHost.warning_invalidHost");
	}

	@Nls
	public static String getEmptyUsernameWarning() {
		return bundle.getString("proxyHost.warning_emptyUsername");
	}

	@Nls
	public static String getConnectionFailedTitle() {
		return bundle.getString("proxyHost.connectionFailedTitle");
	}

	@Nls
	public static String getRetry() {
		return bundle.getString("proxyHost.retry");
	}

	public static String getFileDisplayName(File file) {
		// Returns the bare name when a path would be long, otherwise the absolute path. For
		// example, "/tmp/a.txt" has 10 characters and is shown whole, while
		// "/home/user/documents/report.txt" has 31 characters and shows as "report.txt".
		final String abs = file.getAbsolutePath();
		String name = file.getName();
		// An empty name, as for a file-system root, always falls back to the absolute path.
		if (name.length() > 0 && abs.length() > 20)
			return name;
		else
			return abs;
	}
}
