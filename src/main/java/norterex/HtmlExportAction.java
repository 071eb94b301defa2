/*
 * Exports the panel's current diff to an HTML file the user picks. execute passes the titles,
 * export options, the session's tab width and the dialog owner to exportToHtml. exportToHtml asks
 * for a file through a chooser filtered to *.html and does nothing when none is chosen. It writes
 * rows through DiffExport with lines wrapped at 120 characters and shows a message dialog if an
 * IOException occurs.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class HtmlExportAction extends Action3 {
	@NotNull
	private final String leftTitle;
	@NotNull
	private final String rightTitle;
	@NotNull
	private final DiffPanel diffPanel;
	@NotNull
	private final DialogOwner owner;
	@NotNull
	private final ExportOptions exportOptions;

	public static void exportToHtml(String leftTitle, String rightTitle, DiffEntry diff,
			ExportOptions options, int tabWidth, DialogOwner owner) {
		WildcardExtensionFilter filter = new WildcardExtensionFilter("HTML-files", "*.html");
		File file = FileChooserFactory.create(filter, OutputFileValidator.createValidator("Export as HTML-File"), filter, (String)null).resolve(owner, (File)null);
		if (file != null) {
			try {
				HtmlDiffWriter writer = new HtmlDiffWriter(file, leftTitle, rightTitle, options, tabWidth);
				writer.setLineWrapWidth(120);
				DiffExport.export(diff, writer);
				// close rethrows any error stored while writing, so it has to stay inside the try
				// for the dialog to report that error.
				writer.close();
			} catch (IOException e) {
				DialogFacade.showMessage("Export as HTML-File", "While writing the file\n" + file.getAbsolutePath() + "\nan error occurred.", "Details: " + e.getMessage(), false, owner);
			}

		}
	}

	public HtmlExportAction(@NotNull DiffPanel diffPanel, @NotNull ExportOptions exportOptions, @NotNull String leftTitle, @NotNull String rightTitle, @NotNull DialogOwner owner) {
		super();
		this.diffPanel = diffPanel;
		this.exportOptions = exportOptions;
		this.leftTitle = leftTitle;
		this.rightTitle = rightTitle;
		this.owner = owner;
		this.setSmallIcon(ActionIcons.smallIcon());
		this.setLargeIcon(ActionIcons.largeIcon());
	}

	@Override
    public void execute() {
		// The tab width comes from the session options at the moment the action runs, not when it
		// was built.
		exportToHtml(this.leftTitle, this.rightTitle, this.diffPanel.getCurrentDiff(), this.exportOptions, this.diffPanel.getSession().getOptions().getTabWidth(), this.owner);
	}
}
