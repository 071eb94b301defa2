/*
 * Binds an external program, its variable values, a title for the log, an optional working
 * directory and the task queue, so that run can start it later with no arguments.
 */
package norterex;

import java.io.File;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Starts the configured external compare program with its parameters, in the background.
 */
public final class ExternalCompareTask implements ExternalCompareRequest {

	private static final Logger2 log = LoggerFactory.getLogger("norterex.compare.external");

	@NotNull
	private final ExternalFileCompare command;
	@NotNull
	private final Map params;
	@NotNull
	private final String title;
	@Nullable
	private final File directory;
	@NotNull
	private final Attributes attributes;
	@NotNull
	private final DialogOwner context;

	/**
	 * The directory, when given, is the program's working directory.
	 */
	public ExternalCompareTask(@NotNull ExternalFileCompare command, @NotNull Map params, @NotNull String title, @Nullable File directory,
			@NotNull Attributes attributes, @NotNull DialogOwner context) {
		this.command = command;
		this.params = params;
		this.title = title;
		this.directory = directory;
		this.attributes = attributes;
		this.context = context;
	}

	public void run() {
		log.info(title + ": " + command);
		// Passes no wait and no line number, so start queues the process on the attributes queue
		// and returns without waiting for it to end.
		command.start(params, false, null, directory, context, attributes);
	}

	public void execute() {
		run();
	}
}
