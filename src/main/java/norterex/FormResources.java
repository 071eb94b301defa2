package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Texts and choices of the external command settings: the explanation of the variables a command
 * line may use, and the compare and file tools found on the PATH.
 */
public final class FormResources {

	/** Tools commonly used to compare files or open directories, in the order they are offered. */
	private static final String[] KNOWN_TOOLS = {"meld", "kdiff3", "kompare", "diffuse", "tkdiff", "xxdiff", "vimdiff", "opendiff", "xdg-open", "open"};

	private FormResources() {
	}

	/** One line per variable: its reference and what it stands for, e.g. "${left}: the left file". */
	@NotNull
	public static String getLabelForKeys(@NotNull Set keys) {
		StringBuilder text = new StringBuilder();
		for (Iterator it = keys.iterator(); it.hasNext(); ) {
			FieldKey key = (FieldKey) it.next();
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(key.getValue()).append(": ").append(key.getLabel());
		}
		return text.toString();
	}

	/** The known tools that are found on the PATH, as commands to choose from. */
	@NotNull
	public static List<String> getDefaultChoices() {
		String path = System.getenv("PATH");
		if (path == null) {
			return Collections.emptyList();
		}
		List<String> choices = new ArrayList<String>();
		String[] directories = path.split(File.pathSeparator);
		for (String tool : KNOWN_TOOLS) {
			for (String directory : directories) {
				File file = new File(directory, tool);
				if (file.isFile() && file.canExecute()) {
					choices.add(file.getAbsolutePath());
					break;
				}
			}
		}
		return choices;
	}
}
