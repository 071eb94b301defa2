package norterex;

import java.util.List;

public interface ProcessRunner
{
    void execute(final List commands, final boolean capture, final boolean ignoreErrors, final CommandOutput output, final CommitOptions options);
    
    void executeWithInput(final List commands, final String stdin, final boolean capture, final CommandOutput output, final CommitOptions options) throws DetailedException;
    
    void executeWithOptions(final String stdin, final boolean capture, final boolean repeatable, final boolean requireConfirm, final boolean allowInteractive, final CommandOutput output) throws DetailedException;
    
    String describe();

    /** Writes the files again from the index (git checkout), with the line endings of their attributes. */
    void addFiles(final List files, final boolean force, final CommandOutput output, final CommitOptions options) throws DetailedException;

    /**
     * Stages the files; the same as execute.
     */
    default void add(final List files, final boolean force, final boolean remove, final CommandOutput output, final CommitOptions options)
    {
        execute(files, force, remove, output, options);
    }

    /**
     * Commits with the message; the same as executeWithOptions.
     */
    default void commit(final String message, final boolean all, final boolean amend, final boolean simple, final boolean allowEmpty, final CommandOutput output) throws DetailedException
    {
        executeWithOptions(message, all, amend, simple, allowEmpty, output);
    }
}
