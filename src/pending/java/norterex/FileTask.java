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
}
