/*
 * Action that shows a wizard for opening or initialising a working tree, then registers the chosen
 * directory as a root of a project. If the wizard names an existing project and no init directory,
 * that project is only selected. Otherwise the target is the current project, an existing chosen
 * project, or a newly created repository. With an init directory, an InitRepoTask runs as a
 * background command and finish follows through InitFinishTask; without one, finish runs at once.
 */
package norterex;

import java.io.File;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class InitAction extends ChangesAction {

	private final ProjectContext projectContext;
	private final ProjectProvider projectProvider;
	private final GitInstallation gitInstallation;
	private final PathSettings pathSettings;

	public InitAction(@NotNull ProjectContext projectContext, @NotNull ChangesModel model, @NotNull ProjectProvider projectProvider, @NotNull GitInstallation gitInstallation, @NotNull PathSettings pathSettings, @NotNull ActionContext changesActionContext) {
		super(model, changesActionContext);

		this.projectContext = projectContext;
		this.projectProvider = projectProvider;
		this.gitInstallation = gitInstallation;
		this.pathSettings = pathSettings;

		model.register(this);
	}

	protected void init(@NotNull ChangesModel model) {
		// When the working tree is selected, the wizard gets no project.
		Project selectedProject = model.isWorkingTreeSelected() ? null : model.getSelectedProject();

		Preferences preferences = projectProvider.getPreferences();

		OpenWorkingTreeWizard wizard = new OpenWorkingTreeWizard(selectedProject, preferences, pathSettings, host.getOwner());

		// A cancelled wizard leaves preferences and projects unchanged.
		if (!wizard.isConfirmed()) {
			return;
		}

		Project currentProject = wizard.getRepository();
		File initDirectory = wizard.getInitDirectory();

		// An existing project without an init directory is only selected: no root is added and
		// nothing is filtered.
		if (currentProject != null && initDirectory == null) {
			projectProvider.select(currentProject);

			return;
		}

		File root = wizard.getDirectory();

		final Project targetProject;
		final ProjectContext targetContext;

		// Both the selected project and the wizard's current-project choice are needed; this case
		// uses the action's own projectContext instead of asking the provider.
		if (selectedProject != null && wizard.isCurrentProjectSelected()) {
			targetProject = selectedProject;
			targetContext = projectContext;
		} else if (currentProject != null) {
			targetProject = currentProject;
			targetContext = projectProvider.getContext(targetProject);
		} else {
			// A repository is created only when the wizard named no existing project.
			targetProject = wizard.createRepository();
			targetContext = projectProvider.getContext(targetProject);
		}

		// Taken now so that a deferred finish uses the same filter as an immediate one.
		final FileSetFilter fileSetFilter = targetContext.getFileSetFilter();

		if (initDirectory != null) {
			// The init command runs in initDirectory, while finish registers wizard.getDirectory()
			// as the root.
			final File repoDirectory = root;
			final Project project = targetProject;

			Runnable postTask = new InitFinishTask(this, repoDirectory, project, preferences, fileSetFilter);

			InitRepoTask task = new InitRepoTask(initDirectory, gitInstallation, postTask);

			// postTask runs only if InitRepoTask completes without an exception, because it is
			// queued after the try block.
			host.getCommandRunner().run(task, new PrefixFilter("Init"));
		} else {
			finish(root, targetProject, preferences, fileSetFilter);
		}
	}

	/**
	 * Package-private so that InitFinishTask can call it. The project is added only if preferences
	 * do not already contain it, so repeated calls add no duplicates. The root goes into the
	 * project's root paths through RootPaths.add, then the filter is applied to just that root.
	 */
	final void finish(File root, Project targetProject, Preferences preferences, FileSetFilter fileSetFilter) {
		if (!preferences.getProjects().contains(targetProject)) {
			preferences.add(targetProject);
		}

		ProjectSettings projectSettings = targetProject.getSettings();

		projectSettings.setRootPaths(RootPaths.add(projectSettings.getRootPaths(), root));

		fileSetFilter.filter(Collections.singleton(root));
	}

	@Override
	protected void perform(Object context) {
		// The context must be a ChangesModel; any other type throws ClassCastException.
		init((ChangesModel) context);
	}
}
