package norterex;

public interface RepositoryHandler
{
    void runInRepository(final FilePath path, final CommandOutput output) throws RefException;
    
    void runInRepositoryWith(final FilePath path, final RemoteUrl url, final CommandOutput output) throws RefException;
    
    void runDefault(final CommandOutput output) throws RefException;
    
    void runInRepositoryOptions(final FilePath path, final boolean mode, final boolean continueOnError, final CommandOutput output, final CommitOptions options) throws RefException;
    
    void runAlternate(final FilePath path, final RemoteUrl url, final CommandOutput output) throws RefException;
    
    void cleanRepository(final FilePath path, final CommandOutput output) throws RefException;
    
    void runWithProgress(final FilePath path, final CommandOutput output, final CommitOptions options) throws RefException;
    
    void cleanup(final CommandOutput output) throws RefException;

    /**
     * Adds the repository at the URL as a submodule at the path, cloning it; the same as
     * runInRepositoryWith.
     */
    default void cloneRepository(final FilePath path, final RemoteUrl url, final CommandOutput output) throws RefException
    {
        runInRepositoryWith(path, url, output);
    }

    /** Initializes the submodule at the path; the same as runInRepository. */
    default void initialize(final FilePath path, final CommandOutput output) throws RefException
    {
        runInRepository(path, output);
    }

    /** Updates the submodule at the path; the same as runInRepositoryOptions. */
    default void update(final FilePath path, final boolean mode, final boolean continueOnError, final CommandOutput output, final CommitOptions options) throws RefException
    {
        runInRepositoryOptions(path, mode, continueOnError, output, options);
    }
}
