package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An external program the user configured, e.g. a compare or merge tool: the command and its
 * parameters, in which ${name} stands for the value of a variable (a FieldKey) given at start.
 */
public final class ExternalFileCompare implements Settings3 {

	private static final Logger2 log = LoggerFactory.getLogger("norterex.externalTool");

	/** The variable the line number is passed in. */
	public static final String LINE_NUMBER = "lineNumber";

	@Nullable
	private String command;
	@Nullable
	private String parameters;

	public ExternalFileCompare() {
	}

	@Nullable
	public String getCommand() {
		return command;
	}

	public void setCommand(@Nullable String command) {
		this.command = command;
	}

	@Nullable
	public String getParameters() {
		return parameters;
	}

	public void setParameters(@Nullable String parameters) {
		this.parameters = parameters;
	}

	/**
	 * The command line: the command, then the parameters split at blanks outside double quotes,
	 * each with its ${name} variables replaced by the values (a variable without a value becomes
	 * empty).
	 */
	@NotNull
	public List<String> buildCommandLine(@NotNull Map params) {
		List<String> result = new ArrayList<String>();
		if (command == null) {
			return result;
		}
		result.add(command);
		if (parameters != null) {
			for (String argument : splitArguments(parameters)) {
				result.add(substitute(argument, params));
			}
		}
		return result;
	}

	/**
	 * Starts the program with the variables. With wait the program runs in this thread until it
	 * ends; otherwise it is started through the task queue. The line number, if any, is passed in
	 * the variable lineNumber. Failures are logged.
	 */
	public void start(@NotNull Map params, boolean wait, @Nullable String lineNumber, @Nullable File directory, @NotNull DialogOwner context, @NotNull Attributes attributes) {
		final Map values = new HashMap(params);
		if (lineNumber != null) {
			values.put(LINE_NUMBER, lineNumber);
		}
		final List<String> commandLine = buildCommandLine(values);
		if (commandLine.isEmpty()) {
			log.warn("no external program configured");
			return;
		}
		final File workingDirectory = directory;
		Runnable task = new Runnable() {
			public void run() {
				try {
					ProcessBuilder builder = new ProcessBuilder(commandLine);
					if (workingDirectory != null) {
						builder.directory(workingDirectory);
					}
					builder.redirectErrorStream(true);
					builder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
					Process process = builder.start();
					int exitCode = process.waitFor();
					if (exitCode != 0) {
						log.warn(commandLine + " exited with " + exitCode);
					}
				} catch (IOException e) {
					log.error("could not start " + commandLine, e);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		};
		if (wait) {
			task.run();
		} else {
			attributes.execute(task);
		}
	}

	@NotNull
	static String substitute(@NotNull String text, @NotNull Map params) {
		StringBuilder result = new StringBuilder();
		int pos = 0;
		while (pos < text.length()) {
			int start = text.indexOf("${", pos);
			int end = start >= 0 ? text.indexOf('}', start + 2) : -1;
			if (start < 0 || end < 0) {
				result.append(text.substring(pos));
				break;
			}
			result.append(text, pos, start);
			Object value = params.get(text.substring(start + 2, end));
			if (value != null) {
				result.append(value);
			}
			pos = end + 1;
		}
		return result.toString();
	}

	/** Splits at blanks; double quotes group blanks into one argument and are dropped. */
	@NotNull
	static List<String> splitArguments(@NotNull String text) {
		List<String> result = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		boolean quoted = false;
		boolean inArgument = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '"') {
				quoted = !quoted;
				inArgument = true;
			} else if (Character.isWhitespace(c) && !quoted) {
				if (inArgument) {
					result.add(current.toString());
					current.setLength(0);
					inArgument = false;
				}
			} else {
				current.append(c);
				inArgument = true;
			}
		}
		if (inArgument) {
			result.add(current.toString());
		}
		return result;
	}

	public void writeSettings(@NotNull SettingsWriter writer) {
		writer.writeString("command", command);
		writer.writeString("parameters", parameters);
	}

	public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
		command = reader.readString("command", command);
		parameters = reader.readString("parameters", parameters);
	}

	@Override
	public String toString() {
		return command + (parameters != null ? " " + parameters : "");
	}
}
