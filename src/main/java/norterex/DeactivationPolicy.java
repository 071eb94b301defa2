/*
 * Closed set of three deactivation policies, each a StringEnum value with a display label returned
 * by getName. The private constructor keeps these constants the only instances, and VALUES lists
 * them in a fixed order in a list that rejects changes.
 */
package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DeactivationPolicy extends StringEnum implements NamedItem {
    public static final DeactivationPolicy NEVER = new DeactivationPolicy("never", "Never");
    public static final DeactivationPolicy IMMEDIATELY = new DeactivationPolicy("immediately", "Immediately");
    public static final DeactivationPolicy AFTER_SECONDS = new DeactivationPolicy("after seconds", "After more than 5 seconds of deactivation");

    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(new DeactivationPolicy[]{
            NEVER,
            IMMEDIATELY,
            AFTER_SECONDS
    }));

    private final String label;

    private DeactivationPolicy(String value, String label) {
        super(value);
        this.label = label;
    }

    public String getName() {
        return label;
    }
}
