package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The remote operations that need no repository yet: listing a remote's refs and cloning it.
 * Commands run in the given directory.
 */
public final class GitExportHandler extends GitCommandBase implements ExportHandler {

	public GitExportHandler(@NotNull GitRunner runner, @NotNull File directory) {
		super(runner, directory);
	}

	/**
	 * The lines git ls-remote prints for the remote ("id\tref"); empty when it fails or the monitor
	 * cancelled.
	 */
	public List update(RemoteIdentity remote, CommandOutput output, Monitor monitor) {
		final List lines = new ArrayList();
		if (monitor != null && monitor.isCancelled()) {
			return lines;
		}
		final String location = remote instanceof Remote ? ((Remote) remote).getUrl().toString() : String.valueOf(remote);
		try {
			final String text = read("ls-remote", null, output, location);
			final String[] split = text.split("\n");
			for (int i = 0; i < split.length; i++) {
				if (split[i].trim().length() > 0) {
					lines.add(split[i].trim());
				}
			}
		}
		catch (DetailedException e) {
			output.printErr(e.getMessage());
		}
		return lines;
	}

	/**
	 * git clone of the URL into the file; failures are reported to the output.
	 */
	public void exportTo(RemoteUrl url, File file, CommandOutput output, CommitOptions options, Monitor monitor) {
		if (monitor != null && monitor.isCancelled()) {
			return;
		}
		try {
			execute("clone", output, "--progress", url.toString(), file.getAbsolutePath());
		}
		catch (DetailedException e) {
			output.printErr(e.getMessage());
		}
	}
}
