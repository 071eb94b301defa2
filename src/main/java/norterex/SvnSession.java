package norterex;

/**
 * The session SVN operations of one command run in: the file system facts the repositories are
 * opened with.
 */
public interface SvnSession extends FsProvider {
}
