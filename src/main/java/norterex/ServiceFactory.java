/*
 * Creates the handler objects declared across the package. Most methods build from CommandParams.
 * createAction and createExportHandler take a GitRunner and file, createMergeExecutor a repository
 * and config reader, createCommandHandler adds an SvnContext, and createCloneHandler takes a
 * CommandParamsFactory with a CloneConfig.
 */
package norterex;

import java.io.File;

public interface ServiceFactory
{
    BranchOperations createSerializer(final CommandParams params);

    ContentWriter createContentWriter(final CommandParams params);

    ProcessRunner createProcessRunner(final CommandParams params);

    OperationHandler createOperationHandler(final CommandParams params);

    Action2 createAction(final GitRunner runner, final File file);

    CommitOperations createCommitHandler(final CommandParams params);

    MergeExecutor createMergeExecutor(final GitRepository repository, final GitConfigReader2 configReader2);

    FetchHandler createFetchHandler(final CommandParams params);

    ExportHandler createExportHandler(final GitRunner runner, final File file);

    Callback createCallback(final CommandParams params);

    AuthHandler createAuthHandler(final CommandParams params);

    RepositoryUpdater createRepositoryUpdater(final CommandParams params);

    CommandHandler2 createCommandHandler(final SvnContext context, final CommandParams params);

    CloneHandler createCloneHandler(final CommandParamsFactory request, final CloneConfig options);

    RepositoryHandler createRepositoryHandler(final CommandParams params);
}
