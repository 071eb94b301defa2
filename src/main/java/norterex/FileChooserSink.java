package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Takes a command to run, such as the write of a file the user chose.
 */
public interface FileChooserSink {
	void accept(@NotNull AbstractCommand command);
}
