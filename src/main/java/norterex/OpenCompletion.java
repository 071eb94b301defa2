/*
 * Runs on the UI thread once startup has a window. It shows the license dialogs, reports
 * unreadable settings files and warns about Git. When a project window exists, it opens the
 * started file's project or restores saved ones, then starts update checks.
 */
package norterex;

import java.io.File;
import java.util.Set;

class OpenCompletion implements Runnable {
  final StartupCallback callback;
  final DialogOwner progress;
  final Set settingsFiles;
  final ProjectFrame window;
  final File file;
  final ProjectOpener2 owner;

  OpenCompletion(ProjectOpener2 opener, StartupCallback startupCallback, DialogOwner config, Set set, ProjectFrame frame, File f) {
    owner = opener;
    callback = startupCallback;
    progress = config;
    settingsFiles = set;
    window = frame;
    file = f;
  }

  public void run() {
    owner.showStartupDialogs(callback, progress);
    owner.reportUnreadableSettings(settingsFiles, progress);
    owner.warnMissingGit(progress);

    // A log-window start leaves window null, so projectOpened stays false and no update check
    // starts.
    if (window == null) return;

    Project project = file != null ? ProjectFactory.open(owner.repositoryList.getProjects(), file) : null;

    if (project != null) {
      owner.attachRepository(project, window, true);
    } else {
      owner.restoreRepositories(window);
    }
    owner.projectOpened = true;

    UpdateChecker.start(owner.project.getUpdateChecker(), progress
    );
  }
}
