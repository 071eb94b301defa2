/*
 * Callback that runs a command against one repository entry, given a task executor and a dialog
 * owner.
 */
package norterex;

public interface CommandHandler {
    public void execute(RepoEntry2 where, TaskExecutor reporter, DialogOwner config);
}
