/*
 * Handles a command's result and outcome. run passes prune, aggressive, output and options in
 * order as handleOutcome's ignoreExitCode, captureOutput, capturedOutput and options.
 */
package norterex;

public interface OperationHandler
{
    CountStats handleResult(final CommandOutput output);

    void handleOutcome(final boolean ignoreExitCode, final boolean captureOutput, final CommandOutput capturedOutput, final CommitOptions options);

    /**
     * Cleans up the object database; the same as handleOutcome.
     */
    default void run(final boolean prune, final boolean aggressive, final CommandOutput output, final CommitOptions options)
    {
        handleOutcome(prune, aggressive, output, options);
    }
}
