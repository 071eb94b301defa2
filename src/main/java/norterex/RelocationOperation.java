/*
 * Points a remote at a new Subversion URL. It rewrites the remote definition with that URL and
 * saves the configuration, then updates the working copy's stored repository UUID from the server
 * at the new URL. Last it reopens the repository. Nothing happens when no new URL was set.
 */
package norterex;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepository;

public class RelocationOperation extends AbstractOperation {
    private final EntryInfo target;
    private SvnUrl newUrl;

    public RelocationOperation(SvnGitRepository repository, EntryInfo target) {
        super(repository);
        this.target = target;
    }

    @Override
    protected void execute(ProgressMonitor monitor) {
        if (this.newUrl == null) {
            return;
        }

        ConfigHolder configHolder = this.repository.getRemoteConfig();
        RemoteDefinition remoteDef = configHolder.getRemote(this.target);
        RemoteBranch workingCopy = this.repository.openRemote(remoteDef);
        // Compared before anything changes, because only a real URL change invalidates the working
        // copy's cache at the end.
        boolean urlChanged = !workingCopy.getUrl().equals(this.newUrl);
        String rootUrl;
        // storedUuid is the UUID stored for the working copy. repoUuid is what the server at the
        // new URL reports, or null if that query fails.
        String storedUuid = this.readStoredUuid(workingCopy);
        String repoUuid = this.fetchUuid(workingCopy);
        SvnUrl baseUrl = remoteDef.getOriginalUrl();
        // The original URL is kept as base URL only when it differs from the new one; otherwise
        // null is stored.
        SvnUrl newBaseUrl = baseUrl.equals(this.newUrl) ? null : baseUrl;
        // The value passed as rootUrl is null when the server's UUID matches the stored one.
        // Otherwise it is the stored UUID, also when the server could not be queried.
        rootUrl = repoUuid != null && repoUuid.equals(storedUuid) ? null : storedUuid;
        RemoteDefinition newDefinition = new RemoteDefinition(remoteDef.getName(), this.newUrl, remoteDef.getLayout(), newBaseUrl, rootUrl, remoteDef.getOptions());
        configHolder.putRemote(newDefinition);
        configHolder.save(this.repository.getGitConfigReader(), this.repository.getMetadata());
        // The working copy's UUID follows what the new server reported and is cleared when the
        // query failed.
        if (repoUuid == null) {
            workingCopy.clearRepositoryUuid();
        } else {
            workingCopy.setRepositoryUuid(repoUuid);
        }

        if (urlChanged) {
            workingCopy.invalidateCache();
        }

        this.repository.reopen();
    }

    @Override
    protected void validate() {
    }

    public void setNewUrl(SvnUrl newUrl) {
        this.newUrl = newUrl;
    }

    /**
     * Any SVNException yields null instead of failing the relocation, and the session is closed
     * either way.
     */
    private String fetchUuid(RemoteBranch workingCopy) {
        SVNRepository repository = workingCopy.openRepository(this.newUrl, false);
        String repositoryUuid;
        try {
            repositoryUuid = repository.getRepositoryUUID(true);
        } catch (SVNException ex) {
            repositoryUuid = null;
        } finally {
            repository.closeSession();
        }
        return repositoryUuid;
    }



    private String readStoredUuid(RemoteBranch workingCopy) {
        String uuid = null;
        try {
            uuid = workingCopy.getRepositoryUuid();
        } catch (CommitException e) {
            // treated as not known
        }
        return uuid;
    }

}
