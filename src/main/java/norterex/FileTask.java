package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Adds no behaviour: arguments pass unchanged to FileTaskBase, and subclasses supply the work.
 */
public abstract class FileTask extends FileTaskBase {

	protected FileTask(@NotNull File basePath, @NotNull ItemFactory targetFactory, boolean isDirectory) {
		super(basePath, targetFactory, isDirectory);
	}

	/** The root directory the task works on. */
	@NotNull
	public File getFile() {
		return getRootFile();
	}

	/** The name of the root directory. */
	@NotNull
	public String getName() {
		return getRootFile().getName();
	}
}
