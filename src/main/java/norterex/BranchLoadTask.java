/*
 * Background command that loads the branch list into a RefFilter in three stages. perform first
 * builds one BranchItem per ref and hands that list to the filter. It then adds tag messages and
 * ahead/behind counts to each item. Finally it fetches each configured remote to attach tracking
 * info and to add hidden items for fetched branches that have no loaded item. Every change to the
 * filter is wrapped in a small Runnable passed to EdtRunner.execute, which is why refFilter is
 * package-visible. The opened CommandParams are released when perform ends, normally or by
 * exception.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevTag;
import org.eclipse.jgit.revwalk.RevWalk;

final class BranchLoadTask
    extends AbstractCommand
{
    private static final Logger2 LOG = LoggerFactory.getLogger("norterex.branchmanager");
    private final PathResolver2 resolver;
    private final RepoSource source;
    final RefFilter refFilter;

    public BranchLoadTask(PathResolver2 resolver, RepoSource source, DialogOwner config, RefFilter refFilter)
    {
        super(config);
        if (config == null)
        {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.resolver = resolver;
        this.source = source;
        this.refFilter = refFilter;
    }

    @Override
    protected CommandResult perform(ProgressReporter reporter, CancelToken monitor, DialogOwner owner)
        throws DetailedException, CancelException
    {
        if (reporter == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (monitor == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (owner == null)
        {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        CommandParams params = this.source.open(this.resolver);
        try
        {
            // Marks the filter as loading before any work starts; ResultPublisher clears the flag.
            EdtRunner.execute(new LoadingStarter(this));
            // The map finds an item by ref name during the remote stage. The list keeps items in
            // branch order and is published first, then extended.
            Map map = new HashMap();
            List list = new ArrayList();
            try
            {
                BranchOperations ops = params.getBranchOperations();
                List list1 = ops.getBranches();
                RefName2 current = ops.getCurrentBranch();
                SvnInfo svnInfo = Folder.svnInfoOf(params.getRepository(),
                    params.getPathSplitter());
                RepositoryConfig repoConfig = RepositoryConfig.load(params.getRepository(),
                    params.getPathSplitter());
                for (Ref2 ref : (List<Ref2>) list1)
                {
                    RefName2 name = ref.getRefName();
                    ChangeSpec ci = params.getRepository().getCommitInfo(ref.getCommitRef());
                    NamedRef namedRef = repoConfig.findTrackable(name);
                    RefName2 tracked;
                    // The tracked name comes from the repository config when it has an entry.
                    // Otherwise a tag falls back to an svn branch looked up by its short name, and
                    // any other ref gets none.
                    if (namedRef != null)
                    {
                        tracked = namedRef.getRef();
                    }
                    else if (name.isTag())
                    {
                        tracked = RefName2.of(svnInfo.getSvnBranch(RefName2.shortName(name)));
                    }
                    else
                    {
                        tracked = null;
                    }
                    RepoState status;
                    if (name.isLocal())
                    {
                        status = RepoStatusFactory.forLocal(ref.getRefName(), svnInfo);
                    }
                    else
                    {
                        status = RepoStatusFactory.forRemote(name, svnInfo);
                    }
                    // The item is current when its name equals the current branch; the null-safe
                    // compare also handles getCurrentBranch returning null.
                    BranchItem item = new BranchItem(ref, ci, tracked, status, CompareUtils2.equalsNullSafe(current, ref.getRefName()), false);
                    list.add(item);
                    map.put(name, item);
                }
            }
            finally
            {
                // Because this runs in a finally block, the filter receives whatever was built and
                // leaves its loading state even when reading branches throws; the exception still
                // propagates.
                EdtRunner.execute(new ResultPublisher(this, list));
            }

            for (BranchItem item : (List<BranchItem>) list)
            {
                BranchItem temp = item;
                // Cancellation is checked once per item, so a cancel takes effect before the next
                // tag or diff lookup.
                CancelException.checkCancelled(monitor);
                Ref2 ref = temp.getRef();
                if (ref.getRefName().isTag())
                {
                    String message = tagMessageOf(params.getRepository(), ref.getRefName());
                    if (message != null)
                    {
                        EdtRunner.execute(new TagMessageUpdater(this, temp, message, list));
                    }
                }
                // Only local refs get a diff; computeDiff returns null for all other refs.
                BranchTracking tracking = computeDiff(ref, params);
                if (tracking != null)
                {
                    EdtRunner.execute(new AheadBehindUpdater(this, temp, tracking));
                }
            }

            for (RemoteConfig remote : (List<RemoteConfig>) RepositoryConfig.load(params.getRepository(), params.getPathSplitter()).getRemotes())
            {
                RemoteConfig remoteConfig = remote;
                FetchRefSpec refSpec = remoteConfig.getFetchSpec();
                // A remote without a fetch spec is logged and skipped, because its fetched names
                // could not be mapped back to branch names.
                if (refSpec == null)
                {
                    LOG.warn("No refspec found for " + remoteConfig);
                }
                else
                {
                    List list1;
                    try
                    {
                        list1 = new CommandFactory(Condition2.DEFAULT).createFetcher(params.getRunner(), params.getDirectory())
                            .fetch(remoteConfig, CommandOutput.NONE, new FlagAdapter(monitor));
                    }
                    catch (DetailedException dm)
                    {
                        // A failed fetch is logged and only that remote is skipped.
                        LOG.severe("Error while fetching distant branches from " + remoteConfig.getName3() + ": " + dm.getMessage());
                        continue;
                    }
                    boolean updated = false;
                    for (Ref2 ref : (List<Ref2>) list1)
                    {
                        RefName2 name = ref.getRefName();
                        // Only fetched names that report themselves as local are mapped.
                        // refSpec.expand turns each one into the key under which a branch was
                        // stored in the map.
                        if (!name.isLocal())
                        {
                            continue;
                        }
                        RefName2 trackedName = refSpec.expand(name);
                        BranchItem existing = (BranchItem) map.get(trackedName);
                        if (existing != null)
                        {
                            existing.setTracking(remoteConfig);
                            // The item is marked selected when its loaded commit differs from the
                            // fetched one.
                            existing.setSelected(!ref.getCommitRef().equals(existing.getRef().getCommitRef()));
                        }
                        else
                        {
                            // When no item was loaded, a hidden item is added with no commit info
                            // and no status. The BranchItem constructor requires its name to be
                            // remote.
                            TrackedRef tracked = new TrackedRef(ref.getCommitRef(), trackedName, null);
                            BranchItem hidden = new BranchItem(tracked, null, null, null, false, true);
                            hidden.setTracking(remoteConfig);
                            list.add(hidden);
                            updated = true;
                            continue;
                        }
                    }
                    // The list is republished at most once per remote, and only when hidden items
                    // were added.
                    if (updated)
                    {
                        EdtRunner.execute(new ListUpdater(this, list));
                    }
                }
            }
            // No result object is returned; all output has already reached the filter through the
            // Runnables.
            return null;
        }
        finally
        {
            params.release();
        }
    }

    /**
     * Computes tracking with the fixed flags true and false. Non-local refs return null, so no
     * AheadBehindUpdater is queued for them.
     */
    private static BranchTracking computeDiff(Ref2 ref, CommandParams params)
        throws DetailedException
    {
        RefName2 name = ref.getRefName();
        if (!name.isLocal())
        {
            return null;
        }
        return BranchTracking.create(name, params, true, false);
    }

    /**
     * Reads an annotated tag's message through JGit. A ref with no peeled id is peeled first; if
     * there is still no peeled id, as with a lightweight tag pointing straight at a commit, null
     * is returned. Otherwise the tag object is parsed with a RevWalk that is disposed right after.
     * IO errors are logged and give null.
     */
    private static String tagMessageOf(GitRepository repo, RefName2 refName)
    {
        if (!refName.isTag())
        {
            return null;
        }
        try
        {
            Repository repository = repo.getRepository();
            Ref tag = repository.getRef(refName.getFullName());
            if (tag.getPeeledObjectId() == null)
            {
                tag = repository.peel(tag);
                if (!tag.isPeeled() || tag.getPeeledObjectId() == null)
                {
                    return null;
                }
            }
            RevWalk revWalk = new RevWalk(repository);
            RevTag revTag;
            try
            {
                revTag = revWalk.parseTag(tag.getObjectId());
            }
            finally
            {
                revWalk.dispose();
            }
            if (revTag == null)
            {
                return null;
            }
            return revTag.getFullMessage();
        }
        catch (IOException ex)
        {
            LOG.error(ex.getMessage());
            return null;
        }
    }
}
