/*
 * Holds four view flags; recursive, unversioned and unchanged files are on by default and ignored
 * files are off. writeSettings stores each flag under a key equal to its field name, and
 * readSettings reads the same keys back. readSettings passes each flag's current value to
 * readBoolean along with its key, so a source has the present value at hand for that key.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ViewSettings implements Settings3 {
	private boolean viewRecursive = true;
	private boolean viewUnversionedFiles = true;
	private boolean viewUnchangedFiles = true;
	private boolean viewIgnoredFiles;

	public boolean isViewRecursive() {
		return viewRecursive;
	}

	public void setViewRecursive(boolean viewRecursive) {
		this.viewRecursive = viewRecursive;
	}

	public boolean isViewIgnoredFiles() {
		return viewIgnoredFiles;
	}

	public void setViewIgnoredFiles(boolean viewIgnoredFiles) {
		this.viewIgnoredFiles = viewIgnoredFiles;
	}

	public boolean isViewUnversionedFiles() {
		return viewUnversionedFiles;
	}

	public void setViewUnversionedFiles(boolean viewUnversionedFiles) {
		this.viewUnversionedFiles = viewUnversionedFiles;
	}

	public boolean isViewUnchangedFiles() {
		return viewUnchangedFiles;
	}

	public void setViewUnchangedFiles(boolean viewUnchangedFiles) {
		this.viewUnchangedFiles = viewUnchangedFiles;
	}

	/**
	 * These keys must match the ones readSettings reads, or saved values are not found again.
	 */
	public void writeSettings(@NotNull SettingsWriter sink) {
		sink.writeBoolean("viewRecursive", viewRecursive);
		sink.writeBoolean("viewIgnoredFiles", viewIgnoredFiles);
		sink.writeBoolean("viewUnversionedFiles", viewUnversionedFiles);
		sink.writeBoolean("viewUnchangedFiles", viewUnchangedFiles);
	}

	public void readSettings(@NotNull SettingsReader source) throws PropertyException {
		// Each read takes the present value as its second argument, so the defaults above stay in
		// play for a fresh object.
		viewRecursive = source.readBoolean("viewRecursive", viewRecursive);
		viewIgnoredFiles = source.readBoolean("viewIgnoredFiles", viewIgnoredFiles);
		viewUnversionedFiles = source.readBoolean("viewUnversionedFiles", viewUnversionedFiles);
		viewUnchangedFiles = source.readBoolean("viewUnchangedFiles", viewUnchangedFiles);
	}
}
