package norterex;

/**
 * Maps the SVN location of an external to the location a submodule checks out, for example to
 * follow a branch instead of a pinned revision.
 */
public interface ProgressMonitor2 {

    /**
     * The location to use for the external at the given path (or ref name); refData itself when
     * nothing changes.
     */
    SvnRevisionTarget mapRefTo(String name, SvnRevisionTarget refData);

    default SvnRevisionTarget lookup(String name, SvnRevisionTarget refData) {
        return mapRefTo(name, refData);
    }
}
