/*
 * Fixed set of three repository operation constants; the private constructor prevents any further
 * instances, so values compare by identity.
 */
package norterex;

public final class RepositoryOperation2 {
    public static final RepositoryOperation2 MERGING = new RepositoryOperation2("Merging");
    public static final RepositoryOperation2 REBASING = new RepositoryOperation2("Rebasing");
    public static final RepositoryOperation2 CHERRY_PICKING = new RepositoryOperation2("Cherry-Picking");

    private final String label;

    private RepositoryOperation2(String label) {
        this.label = label;
    }
}
