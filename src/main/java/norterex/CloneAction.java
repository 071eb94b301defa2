/*
 * Opens a clone wizard for the current changes selection and, once it is confirmed, hands a
 * CloneCommand to a host runner. The action registers itself with the model on construction, and
 * perform casts its argument to ChangesModel. The clone targets either the currently selected
 * project in this action's context or a project chosen in the wizard, whose context comes from the
 * factory.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class CloneAction extends ChangesAction {
    
    /**
     * Read once when the class loads, from the setting norterex.clone.svn-allowed, defaulting to
     * true.
     */
    public static final boolean svnAllowed = Settings2.getBoolean("norterex.clone.svn-allowed", true);
    private final ProjectProvider repositoryFactory;
    private final ProjectContext cloneContext;
    private final Attributes credentialsStore;
    private final RepositoryContext cloneSubmitter;

    public CloneAction(@NotNull ProjectContext projectContext, @NotNull ChangesModel changesModel, @NotNull ProjectProvider repositoryFactory, @NotNull Attributes credentialsStore, @NotNull RepositoryContext cloneSubmitter) {
        super(changesModel, projectContext.getHost());
        this.cloneContext = projectContext;
        this.repositoryFactory = repositoryFactory;
        this.credentialsStore = credentialsStore;
        this.cloneSubmitter = cloneSubmitter;
        changesModel.register(this);
    }

    protected void onCloneRequest(@NotNull ChangesModel changesModel) {
        File targetDirectory = getTargetDirectory(changesModel);
        Project selectedProject;
        // While the model's filter is active, no project is preselected and the wizard receives
        // null.
        if (changesModel.isFilterActive()) {
            selectedProject = null;
        } else {
            selectedProject = changesModel.getSelectedProject();
        }
        Preferences repositoryManager = this.repositoryFactory.getPreferences();
        RepositoryHandle hostingProvider = this.cloneContext.getSource().getHandle(false);
        CloneWizard wizard = new CloneWizard(targetDirectory, selectedProject, repositoryManager, hostingProvider, this.cloneSubmitter, this.credentialsStore, super.host.getOwner());
        if (!wizard.isConfirmed()) {
            return;
        }
        RepositoryRef cloneSource = wizard.getSource();
        File localDirectory = wizard.getLocalDirectory();
        if (wizard.isOpenInCurrentProject()) {
            // Assertions.notNull requires a selected project here, and selectedProject is null
            // whenever the filter was active.
            startClone(this.cloneContext, (Project) Assertions.notNull(selectedProject), repositoryManager, cloneSource, localDirectory);
            return;
        }
        Project project = wizard.getProject();
        // A project from the wizard gets its own context from the factory rather than this
        // action's context.
        startClone(this.repositoryFactory.getContext(project), project, repositoryManager, cloneSource, localDirectory);
    }

    /**
     * Suggests the root directory of the single selected repository entry only when its status is
     * VALID, otherwise null.
     */
    private File getTargetDirectory(ChangesModel changesModel) {
        RepositoryEntry2 entry = changesModel.getSingleChange();
        if (entry != null && entry.getStatus() == RepositoryValidity.VALID) {
            return entry.getRootDirectory();
        }
        return null;
    }

    private static void startClone(ProjectContext context, Project project, Preferences repositoryManager, RepositoryRef cloneSource, File targetDirectory) {
        // The command runs on the runner of the given context's host, not necessarily this
        // action's host.
        context.getHost().getRunner().execute(new CloneCommand(cloneSource, targetDirectory, project, repositoryManager, context));
    }

    @Override
    protected void perform(Object obj) {
        onCloneRequest((ChangesModel) obj);
    }
}
