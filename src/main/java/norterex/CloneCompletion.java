/*
 * Completes a clone on the caller's side, using state held by the CloneCommand. It adds the cloned
 * project to the preferences when it is absent, records the target directory as a recent location
 * only for remote clones, and clears the selection.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

class CloneCompletion implements Completion {
    final boolean openRepository;
    final CloneCommand command;

    CloneCompletion(CloneCommand command, boolean openRepository) {
        this.command = command;
        this.openRepository = openRepository;
    }

    public void complete(@NotNull DialogOwner parent) {
        // The contains check keeps the project from being added twice.
        if (!this.command.repositoryManager.getProjects().contains(this.command.clonedRepository)) {
            this.command.repositoryManager.addProject(this.command.clonedRepository);
        }
        if (this.openRepository) {
            this.command.cloneContext.getRecentLocations().add(this.command.targetDirectory);
        }
        this.command.cloneContext.getSelection().setSelected(Collections.emptySet());
    }
}
