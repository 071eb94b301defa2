/*
 * Pairs a working copy with a revision and a URL; the three fields are set once in a constructor
 * and only read afterwards.
 */
package norterex;

public class SvnRevisionTarget {
    private final WorkingCopy workingCopy;
    private final SvnRevision revision;
    private final SvnUrl url;

    public SvnRevisionTarget(WorkingCopy workingCopy, SvnRevision revision, SvnUrl url) {
        this.workingCopy = workingCopy;
        this.revision = revision;
        this.url = url;
    }

    /**
     * Builds the working copy from its URL through WorkingCopy.of and otherwise matches the first
     * constructor.
     */
    public SvnRevisionTarget(SvnUrl workingCopyUrl, SvnRevision revision, SvnUrl url) {
        this.workingCopy = WorkingCopy.of(workingCopyUrl);
        this.revision = revision;
        this.url = url;
    }

    public WorkingCopy getWorkingCopy() {
        return this.workingCopy;
    }

    public SvnRevision getRevision() {
        return this.revision;
    }

    public SvnUrl getUrl() {
        return this.url;
    }
}
