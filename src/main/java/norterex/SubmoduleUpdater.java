/*
 * Sets up one submodule for a parent repository, either as a git submodule pointed at a remote URL
 * or as an SVN submodule registered in the parent's ChangeStore. runOn delegates to
 * updateSubmodule, which requires an existing repository in the submodule directory, opens it
 * through the parent's cache and branches on its SVN state. The git branch builds candidate URLs
 * from the submodule and parent origins and, when a dialog owner is given, lets the user choose
 * one on the event dispatch thread. The SVN branch reconfigures or adds the submodule and stages
 * the store's root key.
 */
package norterex;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;

import org.jetbrains.annotations.Nullable;

/**
 * Initializes a submodule or SVN submodule.
 */
public final class SubmoduleUpdater extends SingleTargetCommand
{
    private final DialogOwner callback;


    /**
     * Obtains a valid remote URL for the given submodule.
     *
     * @param submodule
     *         the remote URL to check, relative to the parent
     * @param parent
     *         the parent repository URL, may be <tt>null</tt>
     * @return a list of URLs to try, never <tt>null</tt>
     */
    public static List resolveUrls(String submodule, @Nullable String parent)
    {
        if (parent == null) {
            // We can't determine what the URL should be
            return Collections.singletonList(submodule);
        }
        else {
            // When resolution succeeds, the resolved URL is offered first and the raw submodule
            // string second. A null resolution leaves only the raw string.
            String resolved = RemoteUrl.resolve(RemoteUrl.of(parent), RemoteUrl.of(submodule));
            return resolved == null ? Collections.singletonList(submodule) : Arrays.asList(resolved, submodule);
        }
    }


    /**
     * Updates a submodule.
     *
     * @param submodule
     *         the local path of the submodule
     * @param parent
     *         the parent repository
     * @param context
     *         the reporting context
     * @param handler
     *         the handler receiving the results
     * @param owner
     *         the owner of the URL dialog, or <code>null</code> to use the submodule's origin URL
     * @return <code>true</code> only when a submodule repository was present
     */
    public static boolean updateSubmodule(FilePath submodule, CommandParams parent, Reporter context, CollectingHandler handler, @Nullable DialogOwner owner)
    {
        File dir = parent.getPathResolver().getDirectory(submodule);
        GitRepository localRepo = parent.getRepository();
        // Returns false without changing anything when the directory holds no repository, as
        // tested with the parent's file system abstraction.
        if (!GitRepository.isRepository(dir, localRepo.getFS())) {
            return false;
        }

        CommandHandler2 handler2 = parent.getCommandHandler();
        CommandParams subRepo = parent.getRepositoryCache().getRepository(new Directory(dir));
        // The sub repository is closed in finally, whether the update finishes or throws.
        try {
            CommandParams.SvnState info = subRepo.getSubmoduleInfo();

            if (info.isSvn()) {
                configureSvnSubmodule(submodule, parent, context, handler, handler2);
            }
            else {
                updateFromRepository(submodule, parent, subRepo, context, handler, owner);
            }
        }
        finally {
            subRepo.close();
        }

        // The root is reported PROCESSED only after either branch completes. A thrown exception
        // skips both this report and the true result.
        handler.report(FilePath.EMPTY, ChangeType.PROCESSED, true);
        return true;
    }


    public SubmoduleUpdater(RepoEntry2 submodule, @Nullable DialogOwner callback)
    {
        super(submodule);
        this.callback = callback;
    }


    @Override
    protected void runOn(FilePath submodule, CommandParams parent, Reporter context, CollectingHandler handler, ProgressReporter progress,
            CancelToken cancel)
    {
        updateSubmodule(submodule, parent, context, handler, callback);
    }


    @SneakyThrows
    private static void updateFromRepository(FilePath submodule, CommandParams parent, CommandParams subRepo, Reporter context, CollectingHandler handler,
            @Nullable DialogOwner owner)
    {
        RepositoryConfig config = RepositoryConfig.load(parent.getRepository(), parent.getLoadContext());
        PathResolver2 parentDir = parent.getPathResolver();
        File dir =  parentDir.getDirectory(submodule);

        RepositoryConfig subConfig = RepositoryConfig.load(subRepo.getRepository(), subRepo.getLoadContext());
        RemoteConfig parentOrigin = config.getOriginRemote();
        RemoteConfig subOrigin = subConfig.getOriginRemote();

        List<String> urls;

        // Candidates: with both origins, the sub origin resolved against the parent origin plus
        // the raw sub origin; with only the sub origin, that URL alone; with no sub origin, the
        // submodule's absolute directory path.
        if (subOrigin != null) {
            RemoteUrl url = subOrigin.getUrl();

            if (parentOrigin != null) {
                urls = resolveUrls(url.toUrlString(false), parentOrigin.getUrl().toUrlString(false));
            }
            else {
                urls = Collections.singletonList(url.toUrlString(false));
            }
        }
        else {
            urls = Collections.singletonList(dir.getAbsolutePath());
        }

        RemoteUrl resolved;

        // With an owner, the dialog runs on the EDT, and a null result means the user cancelled,
        // which ends the update with nothing reported.
        if (owner != null) {
            resolved = EdtRunner.runOnEdt(new SubmoduleUrlProvider(urls, owner));

            if (resolved == null) {
                // Cancelled
                return;
            }
        }
        else {
            // Without an owner the candidates go unused and the submodule's own origin is
            // required. @SneakyThrows lets the checked DetailedException leave a method that
            // declares none.
            if (subOrigin == null) {
                throw new DetailedException("Can't determine submodule URL for '" + dir + "'.");
            }

            resolved = subOrigin.getUrl();
        }

        // The chosen URL goes to the parent's fallback operations for this submodule path, and the
        // path is then reported UPDATED.
        parent.getFallbackOperations().runAlternate(submodule, resolved, context.getMonitor());
        handler.report(submodule, ChangeType.UPDATED, true);
    }


    private static void configureSvnSubmodule(FilePath submodule, CommandParams fromRepo, Reporter context, CollectingHandler handler, CommandHandler2 cmdHandler)
    {
        File gitDir = fromRepo.getGitDir();
        ChangeStore sync = ChangeStore.load(gitDir, fromRepo.getLoadContext());
        // A submodule already keyed in the parent's ChangeStore is reconfigured in place and
        // reported MODIFIED. An unknown one is added under its own name and reported UPDATED.
        boolean initialized = sync.getKeys().contains(submodule);

        if (initialized) {
            log.info("Reconfiguring SVN submodule " + submodule);
            cmdHandler.runInRepo(submodule, context.getMonitor());
            handler.report(submodule, ChangeType.MODIFIED, true);
        }
        else {
            log.info("Adding SVN submodule " + submodule);
            cmdHandler.runNamed(submodule.getName(), submodule, context.getMonitor());
            handler.report(submodule, ChangeType.UPDATED, true);
        }

        // In both cases the store's root key is added in the parent, and the root is then reported
        // CONFIGURED.
        fromRepo.getAddOperations().add(Collections.singletonList(sync.getRootKey()), true, true, context.getMonitor(),
                CommitOptions.DEFAULT);
        handler.report(FilePath.EMPTY, ChangeType.CONFIGURED, true);
    }
}
