/*
 * Fixed set of five repository validity states. The private constructor prevents any further
 * instances, so states compare by identity, and toString returns the label each state was created
 * with.
 */
package norterex;

public final class RepositoryValidity {
    public static final RepositoryValidity VALID = new RepositoryValidity("valid");
    public static final RepositoryValidity BARE = new RepositoryValidity("bare");
    public static final RepositoryValidity PRESENT_BUT_DEFECT = new RepositoryValidity("present but defect");
    public static final RepositoryValidity MISSING = new RepositoryValidity("missing");
    public static final RepositoryValidity FOREIGN = new RepositoryValidity("foreign");

    private final String label;

    private RepositoryValidity(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
