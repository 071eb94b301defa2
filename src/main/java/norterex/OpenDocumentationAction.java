/*
 * Action that opens quick-start-guide.pdf in the given directory by running the external "open"
 * command, then passes the started process and the callback to ProcessMonitor. If the process
 * cannot be started, the IOException is logged and not thrown. The action is available only when a
 * directory was given, and the constructor updates its enabled state from that.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

final class OpenDocumentationAction extends Action3 {
    private static final Logger2 log = LoggerFactory.getLogger("norterex.action.openDocumentation");
    private final File directory;
    private final Attributes callback;

    public OpenDocumentationAction(File directory, @NotNull Attributes callback) {
        this.directory = directory;
        this.callback = callback;
        updateEnabledState();
    }

    @Override // norterex.Action3
    public void openDocument() {
        String path = new File(this.directory, "quick-start-guide.pdf").getAbsolutePath();
        log.info("trying to open " + path);
        try {
            ProcessMonitor.monitor(Runtime.getRuntime().exec(new String[]{"open", path}), this.callback);
        } catch (IOException e) {
            log.error("could not open the documentation file " + path, e);
        }
    }

    @Override // norterex.Action3
    protected boolean isAvailable() {
        return super.isAvailable() && this.directory != null;
    }
}
