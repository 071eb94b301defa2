/*
 * Shared do-nothing configuration: a single object is both the factory and the configurable. It
 * returns itself for any name, an empty property map and the monitor unchanged, and its configure
 * does nothing.
 */
package norterex;

import java.util.Collections;
import java.util.Map;

public final class EmptyOptions implements Configurable, ConfigurableFactory {
    public static final ConfigurableFactory INSTANCE;

    private EmptyOptions() {
    }

    public Configurable create(String name) {
        return this;
    }

    public Map getProperties() {
        Map map = Collections.emptyMap();

        if (map == null) throw new IllegalStateException("@NotNull method must not return null");
        return map;
    }

    public ProcessMonitor transform(ProcessMonitor values) {
        if (values == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        if (values == null) throw new IllegalStateException("@NotNull method must not return null");
        return values;
    }

    public void configure(ExecutionResult sink) {
        if (sink == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    static {
        // Built in the static initializer, so INSTANCE exists once the class is loaded; the
        // private constructor prevents other instances.
        INSTANCE = new EmptyOptions();
    }
}
