package norterex;

import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;

/**
 * Makes SVNKit serve http(s)://, svn:// (also svn+ssh://) and file:// repositories.
 */
public final class SvnKitSetup {

	private SvnKitSetup() {
	}

	public static void init() {
		DAVRepositoryFactory.setup();
		SVNRepositoryFactoryImpl.setup();
		FSRepositoryFactory.setup();
	}
}
