package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Ignores the given files: appends a pattern for each ("/" and its path) to the .gitignore at the
 * root of its repository.
 */
public final class IgnoreFilesAction extends AbstractCommandRunner {

	public IgnoreFilesAction(@NotNull Collection entries) {
		super(entries);
	}

	protected void runForRepository(List paths, CommandParams repository, Reporter reporter, CollectingHandler handler, ProgressReporter progress, CancelToken cancel) throws DetailedException {
		CommandException.checkCancelled(cancel);
		log.info("Ignore " + paths.size() + " file(s) in " + repository.getDirectory());
		File ignoreFile = new File(repository.getDirectory(), ".gitignore");
		try {
			// A last line without a line break gets one before the new patterns.
			boolean newLine = ignoreFile.isFile() && ignoreFile.length() > 0 && !new String(Files.readAllBytes(ignoreFile.toPath()), StandardCharsets.UTF_8).endsWith("\n");
			try (Writer writer = new OutputStreamWriter(new FileOutputStream(ignoreFile, true), StandardCharsets.UTF_8)) {
				if (newLine) {
					writer.write("\n");
				}
				for (Iterator it = paths.iterator(); it.hasNext(); ) {
					writer.write("/" + ((FilePath)it.next()).getPath() + "\n");
				}
			}
		}
		catch (IOException e) {
			throw new DetailedException("Could not write '" + ignoreFile + "'.", e);
		}
		handler.handle(paths, ChangeType.UPDATED, false);
	}
}
