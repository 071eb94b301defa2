package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * Opens SVN connections for the externals of an SVN-tracking repository: tells the URL of the
 * repository's remote and the root of the SVN repository holding a URL.
 */
public final class SvnClientFactory {

	static {
		DAVRepositoryFactory.setup();
		SVNRepositoryFactoryImpl.setup();
		FSRepositoryFactory.setup();
	}

	@NotNull
	private final SvnGitRepository repository;
	private final boolean useCache;
	private final Map<String, SvnUrl> roots = new HashMap<String, SvnUrl>();

	public SvnClientFactory(@NotNull SvnGitRepository repository, boolean useCache) {
		this.repository = repository;
		this.useCache = useCache;
	}

	/** The URL of the repository's default SVN remote. */
	@NotNull
	public SvnUrl getUrl() {
		return repository.getRemoteConfig().getRemote(EntryInfo.DEFAULT).getUrl();
	}

	/** The root URL of the SVN repository that holds url; failures leave as SvnRuntimeException. */
	@NotNull
	public synchronized SvnUrl getRepositoryRoot(@NotNull SvnUrl url) {
		final String key = url.toString();
		if (useCache && roots.containsKey(key)) {
			return roots.get(key);
		}
		SVNRepository svn = null;
		try {
			svn = SVNRepositoryFactory.create(url.getSvnUrl());
			svn.setAuthenticationManager(SVNWCUtil.createDefaultAuthenticationManager());
			final SVNURL root = svn.getRepositoryRoot(true);
			final SvnUrl result = SvnUrl.of(root);
			if (useCache) {
				roots.put(key, result);
			}
			return result;
		} catch (SVNException e) {
			throw new SvnRuntimeException(e);
		} finally {
			if (svn != null) {
				svn.closeSession();
			}
		}
	}
}
