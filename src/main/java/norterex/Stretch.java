/*
 * Three fixed stretch modes for grid slots. The private constructor allows no other instances, so
 * the layout compares modes by identity.
 */
package norterex;

public final class Stretch {
    public static final Stretch NO_STRETCH = new Stretch("No stretch");
    public static final Stretch STRETCH_IF_REQUIRED = new Stretch("Stretch if required");
    public static final Stretch STRETCH_ON_RESIZE = new Stretch("Stretch on resize");
    private final String label;

    private Stretch(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
