package norterex;

public interface OperationHandler
{
    CountStats handleResult(final CommandOutput output);

    void handleOutcome(final boolean ignoreExitCode, final boolean captureOutput, final CommandOutput capturedOutput, final CommitOptions options);
}
